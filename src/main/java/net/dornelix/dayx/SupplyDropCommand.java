/*
 * Registers the dayx_supplydrop command and, when it runs, fetches the overworld ServerLevel,
 * checks ApocalypseDataManager for a started game, then passes the current global monster level to
 * ApocalypseEventHandler.triggerManualSupplyDrop. The command exists only after register is called
 * with the dispatcher. Each failure path sends an error message and returns 0, and success returns
 * 1.
 */
package net.dornelix.dayx;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class SupplyDropCommand {
	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(
				Commands.m_82127_("dayx_supplydrop")
						.requires(source -> source.m_6761_(2))
						.executes(SupplyDropCommand::triggerSupplyDrop)
		);
	}

	private static int triggerSupplyDrop(CommandContext<CommandSourceStack> context) {
		CommandSourceStack source = context.getSource();
		ServerLevel serverLevel = source.m_81377_().m_129880_(Level.f_46428_);

		// Stops before ApocalypseDataManager.get when there is no overworld; returning 0 reports
		// the command as not run.
		if (serverLevel == null) {
			source.m_81352_(Component.m_237113_("§c此命令只能在主世界使用！"));
			return 0;
		}

		// Only reached with a non-null overworld, so ApocalypseDataManager.get always receives a
		// real level.
		ApocalypseDataManager data = ApocalypseDataManager.get(serverLevel);

		if (!data.isGameStarted()) {
			source.m_81352_(Component.m_237113_("§c游戏尚未开启！请使用 /dayx_game true 开启游戏。"));
			return 0;
		}

		int currentLevel = data.getGlobalMonsterLevel();
		// The drop is given the global monster level as it stands at this moment, read just above.
		ApocalypseEventHandler.triggerManualSupplyDrop(serverLevel, currentLevel);

		source.m_288197_(() -> Component.m_237113_("§a✨ 物资空投已触发！请寻找信标光柱！"), true);
		return 1;
	}
}
