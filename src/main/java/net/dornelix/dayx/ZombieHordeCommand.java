/*
 * Registers dayx_zombiehorde, which, after the same overworld and game-started checks as the
 * supply drop command, triggers a manual zombie horde scaled by the current global monster level.
 * It returns 0 with an error message on either failed check and 1 once the horde is triggered.
 */
package net.dornelix.dayx;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ZombieHordeCommand {
	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(
				Commands.m_82127_("dayx_zombiehorde")
						.requires(source -> source.m_6761_(2))
						.executes(ZombieHordeCommand::triggerZombieHorde)
		);
	}

	private static int triggerZombieHorde(CommandContext<CommandSourceStack> context) {
		CommandSourceStack source = context.getSource();
		ServerLevel serverLevel = source.m_81377_().m_129880_(Level.f_46428_);

		if (serverLevel == null) {
			source.m_81352_(Component.m_237113_("§c此命令只能在主世界使用！"));
			return 0;
		}

		ApocalypseDataManager data = ApocalypseDataManager.get(serverLevel);

		if (!data.isGameStarted()) {
			source.m_81352_(Component.m_237113_("§c游戏尚未开启！请使用 /dayx_game true 开启游戏。"));
			return 0;
		}

		// The horde receives the level read at this moment, so later level changes do not affect
		// this call.
		int currentLevel = data.getGlobalMonsterLevel();
		ApocalypseEventHandler.triggerManualZombieHorde(serverLevel, currentLevel);

		source.m_288197_(() -> Component.m_237113_("§c⚠ 尸潮已触发！做好准备！"), true);
		return 1;
	}
}
