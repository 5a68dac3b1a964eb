/*
 * Registers the admin command dayx_level, which either sets the global danger level or, with
 * resync, resends the stored values. Setting a level also rewrites the accumulated time, in ticks,
 * from that level and gives the matching milliseconds to ApocalypseEventHandler.resetGameStartTime
 * so the server clock agrees. Both paths then send a DangerLevelSyncPacket to every online player
 * and post chat notices. All data comes from the level keyed by Level.f_46428_.
 */
package net.dornelix.dayx;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.dornelix.dayx.config.ApocalypseConfig;
import net.dornelix.dayx.network.DangerLevelSyncPacket;
import net.dornelix.dayx.network.ModNetwork;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkDirection;

/**
 * 等级管理命令类
 */
public class LevelCommand {
    
    /**
     * The integer argument and the resync literal are siblings; integer(0) makes the parser reject
     * negative levels before setLevel runs.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.m_82127_("dayx_level")
                .requires(source -> source.m_6761_(2)) // 需要管理员权限
                .then(Commands.m_82129_("level", IntegerArgumentType.integer(0))
                    .executes(LevelCommand::setLevel)
                )
                .then(Commands.m_82127_("resync")  // 强制重新同步所有玩家
                    .executes(LevelCommand::resyncAllPlayers)
                )
        );
    }
    
    /**
     * The configured victory level is an inclusive maximum: with a victory level of 50, 50 is
     * accepted and 51 is refused with 0 and no change.
     */
    private static int setLevel(CommandContext<CommandSourceStack> context) {
        int requestedLevel = IntegerArgumentType.getInteger(context, "level");
        CommandSourceStack source = context.getSource();
        
        // 获取配置
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        int maxLevel = config.victoryDangerLevel;
        
        // 限制等级不能超过配置的最大值
        if (requestedLevel > maxLevel) {
            source.m_81352_(Component.m_237110_(
                "command.dayx.level.exceeds_max",
                requestedLevel,
                maxLevel
            ));
            return 0;
        }
        
        int newLevel = requestedLevel;
        ServerLevel serverLevel = source.m_81377_().m_129880_(Level.f_46428_);
        ApocalypseDataManager data = ApocalypseDataManager.get(serverLevel);
        
        // Read before the overwrite so the messages can report the old level and the difference.
        int oldLevel = data.getGlobalMonsterLevel();
        
        // 设置新等级
        data.setGlobalMonsterLevel(newLevel);
        
        // 计算并设置相应的 worldAccumulatedTime
        // 公式: worldAccumulatedTime = (level * levelUpTimeMinutes * 60 * 1000) * 0.02
        // 即: worldAccumulatedTime = level * levelUpTimeMinutes * 60 * 1000 * 20 / 1000
        //                          = level * levelUpTimeMinutes * 60 * 20
        long levelIntervalMillis = config.levelUpTimeMinutes * 60L * 1000L;
        // Example: 30 minutes per level gives an interval of 1,800,000 ms; level 3 gives 5,400,000
        // ms, which becomes 5,400,000 × 20 / 1000 = 108,000 ticks. Multiplying by a long keeps
        // large values from overflowing int.
        long elapsedRealTimeMillis = newLevel * levelIntervalMillis;
        long accumulatedTime = (elapsedRealTimeMillis * 20L) / 1000L; // Tick
        // Stored whether or not the game has started; the sync packet carries the current started
        // flag unchanged.
        data.setWorldAccumulatedTime(accumulatedTime);
        
        // 更新服务端游戏开始时间（这样累积时间计算才正确）
        ApocalypseEventHandler.resetGameStartTime(elapsedRealTimeMillis);
        
        // 同步到所有客户端
        long currentWorldTime = serverLevel.m_46468_();
        for (ServerPlayer player : serverLevel.m_7654_().m_6846_().m_11314_()) {
            ModNetwork.INSTANCE.sendTo(
                new DangerLevelSyncPacket(newLevel, accumulatedTime, currentWorldTime, data.isGameStarted()),
                player.f_8906_.f_9742_,
                NetworkDirection.PLAY_TO_CLIENT
            );
        }
        
        // 发送成功消息
        if (newLevel > oldLevel) {
            // Exactly one of three messages is sent: increased, decreased or unchanged, with the
            // difference always positive.
            source.m_288197_(() -> Component.m_237110_(
                "command.dayx.level.increased",
                oldLevel,
                newLevel,
                newLevel - oldLevel
            ), true);
        } else if (newLevel < oldLevel) {
            source.m_288197_(() -> Component.m_237110_(
                "command.dayx.level.decreased",
                oldLevel,
                newLevel,
                oldLevel - newLevel
            ), true);
        } else {
            source.m_288197_(() -> Component.m_237110_(
                "command.dayx.level.unchanged",
                newLevel
            ), true);
        }
        
        // 通知所有玩家等级变化
        for (ServerPlayer player : serverLevel.m_7654_().m_6846_().m_11314_()) {
            // Everyone except the executor gets the notice; a non-player source yields null, so
            // all players are told.
            if (player != source.m_230896_()) {
                player.m_213846_(Component.m_237110_(
                    "command.dayx.level.notification",
                    newLevel
                ));
            }
        }
        
        return 1;
    }
    
    /**
     * 强制重新同步所有玩家的等级数据
     */
    private static int resyncAllPlayers(CommandContext<CommandSourceStack> context) {
        // Resends the stored level and time as they are, but rebuilds the server start-time
        // baseline from the level alone, as setLevel does.
        CommandSourceStack source = context.getSource();
        ServerLevel serverLevel = source.m_81377_().m_129880_(Level.f_46428_);
        ApocalypseDataManager data = ApocalypseDataManager.get(serverLevel);
        
        int dangerLevel = data.getGlobalMonsterLevel();
        long accumulatedTime = data.getWorldAccumulatedTime();
        
        // 重置时间基准，防止重复累加
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        // The cast to long before multiplying avoids int overflow. Example: level 3 at 30 minutes
        // per level gives 5,400,000 ms.
        long calculatedElapsedTime = (long) dangerLevel * config.levelUpTimeMinutes * 60L * 1000L;
        ApocalypseEventHandler.resetGameStartTime(calculatedElapsedTime);
        
        long currentWorldTime = serverLevel.m_46468_();
        boolean gameStarted = data.isGameStarted();
        
        // 强制同步到所有在线玩家
        for (ServerPlayer player : serverLevel.m_7654_().m_6846_().m_11314_()) {
            ModNetwork.INSTANCE.sendTo(
                new DangerLevelSyncPacket(dangerLevel, accumulatedTime, currentWorldTime, gameStarted),
                player.f_8906_.f_9742_,
                NetworkDirection.PLAY_TO_CLIENT
            );
        }
        
        // Reports how many players are in the list after sending, which is the number of packets
        // just sent.
        int syncedCount = serverLevel.m_7654_().m_6846_().m_11314_().size();
        source.m_288197_(() -> Component.m_237110_(
            "command.dayx.resync.success",
            syncedCount,
            dangerLevel
        ), true);
        
        // 通知所有玩家
        for (ServerPlayer player : serverLevel.m_7654_().m_6846_().m_11314_()) {
            // Unlike setLevel, this notice also goes to the executor.
            player.m_213846_(Component.m_237110_(
                "command.dayx.resync.notification",
                dangerLevel
            ));
        }
        
        return 1;
    }
}
