/*
 * Registers dayx_undeadarmy, which runs ApocalypseEventHandler.triggerManualUndeadArmy on the
 * overworld once ApocalypseDataManager reports a started game. Unlike the other two event
 * commands, it passes no monster level and builds its messages with m_237115_ from
 * command.dayx.undead_army keys rather than from literal text.
 */
package net.dornelix.dayx;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class UndeadArmyCommand {
	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(
				Commands.m_82127_("dayx_undeadarmy")
						.requires(source -> source.m_6761_(2))
						.executes(UndeadArmyCommand::triggerUndeadArmy)
		);
	}

	private static int triggerUndeadArmy(CommandContext<CommandSourceStack> context) {
		CommandSourceStack source = context.getSource();
		ServerLevel serverLevel = source.m_81377_().m_129880_(Level.f_46428_);

		if (serverLevel == null) {
			source.m_81352_(Component.m_237115_("command.dayx.undead_army.not_overworld"));
			return 0;
		}

		ApocalypseDataManager data = ApocalypseDataManager.get(serverLevel);

		// Refuses to run before the game is started and returns 0, so nothing is spawned.
		if (!data.isGameStarted()) {
			source.m_81352_(Component.m_237115_("command.dayx.undead_army.game_not_started"));
			return 0;
		}

		ApocalypseEventHandler.triggerManualUndeadArmy(serverLevel);

		source.m_288197_(() -> Component.m_237115_("command.dayx.undead_army.triggered"), true);
		return 1;
	}
}
