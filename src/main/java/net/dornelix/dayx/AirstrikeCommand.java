/*
 * Registers an operator-only command with no arguments. When run after the game has started, it
 * reads the current global monster level from ApocalypseDataManager and passes it to
 * ApocalypseEventHandler.triggerManualAirstrike.
 */
package net.dornelix.dayx;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * 手动空投炸弹命令系统
 * 仅OP可使用
 */
public class AirstrikeCommand {
    
    /**
     * 注册命令
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The source must pass m_6761_(2) to see or run the command, and executes calls
        // triggerAirstrike directly.
        dispatcher.register(Commands.m_82127_("dayx_airstrike")
            .requires(source -> source.m_6761_(2))  // OP权限
            .executes(AirstrikeCommand::triggerAirstrike));
    }
    
    /**
     * 手动触发空投炸弹
     */
    private static int triggerAirstrike(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        ServerLevel serverLevel = source.m_81377_().m_129880_(Level.f_46428_);
        
        // A null level gets the not_overworld error and returns 0, so the run counts as not
        // successful.
        if (serverLevel == null) {
            source.m_81352_(Component.m_237115_("command.dayx.airstrike.not_overworld"));
            return 0;
        }
        
        ApocalypseDataManager data = ApocalypseDataManager.get(serverLevel);
        
        // Nothing fires before the game starts. Each error path returns 0 and only a triggered
        // strike returns 1.
        if (!data.isGameStarted()) {
            source.m_81352_(Component.m_237115_("command.dayx.airstrike.game_not_started"));
            return 0;
        }
        
        // 获取当前全局怪物等级
        int currentLevel = data.getGlobalMonsterLevel();
        
        // 触发空投
        ApocalypseEventHandler.triggerManualAirstrike(serverLevel, currentLevel);
        
        source.m_288197_(() -> Component.m_237115_("command.dayx.airstrike.success"), true);
        return 1;
    }
}
