/*
 * Registers two server commands: an admin command that switches the apocalypse game on or off, and
 * a command that moves the calling player to another online player. Turning the game on zeroes the
 * stored danger level and accumulated time and resets the event handler's timer. It then seeds
 * loot chests around every player, may hand out backpacks and may start an endless horde, and
 * finally pushes the new state to every client. Chest seeding works through chunks in batches of
 * ten handed to the server executor, each batch handing on the next. The static initializing flag
 * stays true from the start of seeding until the last batch finishes, and isInitializing exposes
 * it.
 */
package net.dornelix.dayx;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.dornelix.dayx.config.ApocalypseConfig;
import net.dornelix.dayx.item.ModItems;
import net.dornelix.dayx.network.DangerLevelSyncPacket;
import net.dornelix.dayx.network.GameInitProgressPacket;
import net.dornelix.dayx.network.ModNetwork;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraftforge.network.NetworkDirection;

/**
 * 游戏命令处理类
 */
public class GameCommand {
    // 标记是否正在初始化
    private static boolean initializing = false;
    
    /**
     * Both commands need their argument: neither literal has its own executes, so a bare
     * /dayx_game or /dayx_tp is rejected by the parser. dayx_tp has no requirement here; whether
     * teleporting is allowed is decided at run time from the config.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // /dayx_game [true/false] - 开始/结束游戏（必须要有参数）
        dispatcher.register(Commands.m_82127_("dayx_game")
                .requires(source -> source.m_6761_(2)) // 需要管理员权限
                .then(Commands.m_82129_("state", BoolArgumentType.bool())
                        .executes(GameCommand::setGameState)));
        
        // /dayx_tp <player> - 传送到指定玩家
        dispatcher.register(Commands.m_82127_("dayx_tp")
                .then(Commands.m_82129_("player", StringArgumentType.string())
                        .suggests((context, builder) -> {
                            // Suggested names are compared to the source name exactly and
                            // case-sensitively, while teleportToPlayer matches a typed name
                            // case-insensitively.
                            ServerLevel serverLevel = context.getSource().m_81372_();
                            // 提供在线玩家列表
                            for (Player player : serverLevel.m_6907_()) {
                                // 不建议传送给自己
                                if (!player.m_7755_().getString().equals(context.getSource().m_81368_())) {
                                    builder.suggest(player.m_7755_().getString());
                                }
                            }
                            // Completes the suggestion list even when no other player was added,
                            // in which case it is empty.
                            return builder.buildFuture();
                        })
                        .executes(GameCommand::teleportToPlayer)));
    }
    
    /**
     * Returns 0 when the requested state already holds, and 1 after a real change. Data always
     * comes from the level keyed by Level.f_46428_, not the source's level, so the result is the
     * same whichever dimension the command is run from.
     */
    private static int setGameState(CommandContext<CommandSourceStack> context) {
        boolean newState = BoolArgumentType.getBool(context, "state");
        CommandSourceStack source = context.getSource();
        ServerLevel serverLevel = source.m_81377_().m_129880_(Level.f_46428_);
        ApocalypseDataManager data = ApocalypseDataManager.get(serverLevel);
        
        // 检查当前状态是否已经是目标状态
        boolean currentState = data.isGameStarted();
        // Refusing a repeat request here keeps a second "true" from wiping the level, the time and
        // the chest progress of a running game.
        if (currentState == newState) {
            if (newState) {
                source.m_81352_(Component.m_237115_("command.dayx.game.already_enabled"));
            } else {
                source.m_81352_(Component.m_237115_("command.dayx.game.already_disabled"));
            }
            return 0; // 状态未改变，返回0
        }
        
        // 状态改变，正常处理
        data.setGameStarted(newState);
        
        // 如果开始游戏，立即重置危险等级和时间
        if (newState) {
            // These resets happen before the sync loop below, so clients receive level 0 and time
            // 0 together with the started flag.
            data.setGlobalMonsterLevel(0);
            data.setWorldAccumulatedTime(0L);
            ApocalypseEventHandler.resetTimer(serverLevel);
            
            // 生成战利品箱
            initializeLootChests(serverLevel, data);
            
            // 发放背包给所有玩家（如果启用）
            ApocalypseConfig config = ApocalypseConfigManager.getConfig();
            if (config.giveBackpackOnStart) {
                giveBackpackToAllPlayers(serverLevel);
            }
            
            // 无尽尸潮模式：开局立即触发尸潮
            if ("ENDLESS_HORDE".equals(config.gameMode) && config.endlessHordeEnabled) {
                // Both the mode string and the enabled flag must match; calling equals on the
                // literal also copes with a null gameMode.
                ApocalypseEventHandler.triggerEndlessHorde(serverLevel, config);
            }
        }
        
        // 同步数据到客户端
        long currentWorldTime = serverLevel.m_46468_();
        // The sync is sent on both start and stop, and newState in the packet tells clients which
        // happened; level and time are read per player but do not change between iterations.
        for (ServerPlayer player : serverLevel.m_7654_().m_6846_().m_11314_()) {
            int dangerLevel = data.getGlobalMonsterLevel();
            long accumulatedTime = data.getWorldAccumulatedTime();
            ModNetwork.INSTANCE.sendTo(
                new DangerLevelSyncPacket(dangerLevel, accumulatedTime, currentWorldTime, newState),
                player.f_8906_.f_9742_, 
                NetworkDirection.PLAY_TO_CLIENT
            );
        }
        
        // 发送反馈给命令执行者
        if (newState) {
            source.m_288197_(() -> Component.m_237115_("command.dayx.game.enabled"), true);
        } else {
            source.m_288197_(() -> Component.m_237115_("command.dayx.game.disabled"), true);
        }
        
        // 通知所有玩家
        for (ServerPlayer player : serverLevel.m_7654_().m_6846_().m_11314_()) {
            // The executor already got feedback above, so only they are skipped; when the source
            // is not a player this returns null and every player is told.
            if (player != source.m_230896_()) {
                if (newState) {
                    player.m_213846_(Component.m_237115_("command.dayx.game.enabled"));
                } else {
                    player.m_213846_(Component.m_237115_("command.dayx.game.disabled"));
                }
            }
        }
        
        return 1;
    }
    
    /**
     * 初始化战利品箱（在开始游戏时调用）
     * 处理每个玩家视距范围内的Chunk
     */
    private static void initializeLootChests(ServerLevel serverLevel, ApocalypseDataManager data) {
        // Builds a square of chunk keys of radius viewDistance around each player in this level,
        // then processes them in batches. For example, a view distance of 10 gives 21 × 21 = 441
        // keys per player; overlapping squares collapse in the HashSet.
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        
        // Returning before the flag is set means isInitializing stays false and no progress packet
        // is sent when the chance is zero or negative.
        if (config.lootChestSpawnChance <= 0) {
            return; // 如果概率为0，不生成
        }
        
        // 标记为正在初始化
        initializing = true;
        
        // 收集所有玩家视距范围内的Chunk
        java.util.Set<Long> chunksToProcess = new java.util.HashSet<>();
        int viewDistance = serverLevel.m_7654_().m_6846_().m_11312_();
        
        // 以每个玩家为中心
        for (ServerPlayer player : serverLevel.m_6907_()) {
            int playerChunkX = player.m_146902_().f_45578_;
            int playerChunkZ = player.m_146902_().f_45579_;
            
            // 收集周围视距范围内的Chunk
            for (int x = -viewDistance; x <= viewDistance; x++) {
                for (int z = -viewDistance; z <= viewDistance; z++) {
                    int chunkX = playerChunkX + x;
                    int chunkZ = playerChunkZ + z;
                    // Chunk X goes in the high 32 bits and Z in the low 32; the mask stops a
                    // negative Z from sign-extending over X. For example, X = 1 and Z = -1 give
                    // 0x00000001FFFFFFFF, which processChunksBatch splits back with >> 32 and an
                    // int cast.
                    long chunkId = ((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL);
                    chunksToProcess.add(chunkId);
                }
            }
        }
        
        // The set is empty only when the level has no players; the flag must be cleared here or it
        // would stay true.
        if (chunksToProcess.isEmpty()) {
            initializing = false; // 没有需要处理的Chunk，直接完成
            return; // 没有需要处理的Chunk
        }
        
        // 计算总Chunk数
        int totalChunks = chunksToProcess.size();
        // A one-element array lets every batch lambda share and bump the same counter, since a
        // captured local int could not be changed.
        final int[] processedCount = {0}; // 使用数组以便在lambda中修改
        
        // 发送初始进度
        sendInitProgressToAllPlayers(serverLevel, 0, "正在准备...", false);
        
        // 分批处理，每批处理10个Chunk
        final java.util.List<Long> chunkIdList = new java.util.ArrayList<>(chunksToProcess);
        
        // 使用服务器任务队列分批处理，避免一次性阻塞
        serverLevel.m_7654_().execute(() -> {
            // The first batch starts at index 0 with the shared list, counter and total; later
            // batches pass on only a new start index.
            processChunksBatch(serverLevel, chunkIdList, config, processedCount, totalChunks, 0);
        });
    }
    
    /**
     * 分批处理Chunk（递归调用）
     */
    private static void processChunksBatch(ServerLevel serverLevel, java.util.List<Long> chunkIds, 
                                          ApocalypseConfig config, int[] processedCount, 
                                          int totalChunks, int startIndex) {
        // Handles indices from startIndex up to ten past it, clamped to the list size. With 441
        // keys, batches start at 0, 10, …, 440, and the last batch holds only index 440, making 45
        // batches.
        int batchSize = 10; // 每批处理10个Chunk
        int endIndex = Math.min(startIndex + batchSize, chunkIds.size());
        
        // Uses the level's own random source, so chest rolls draw from the same sequence as other
        // level randomness.
        RandomSource random = serverLevel.f_46441_;
        
        for (int i = startIndex; i < endIndex; i++) {
            long chunkId = chunkIds.get(i);
            // Reverses the packing in initializeLootChests: the shift recovers X and the narrowing
            // cast keeps the low 32 bits as Z.
            int chunkX = (int) (chunkId >> 32);
            int chunkZ = (int) chunkId;
            
            // The processed registry lives in ApocalypseEventHandler, so chunks it has already
            // handled are counted toward progress but never get a second spawn.
            if (ApocalypseEventHandler.isChunkProcessed(chunkId)) {
                processedCount[0]++;
                continue; // 已经处理过，跳过
            }
            
            // 获取Chunk
            ChunkAccess chunk = serverLevel.m_7726_().m_7131_(chunkX, chunkZ);
            // An absent chunk is still marked processed, so this registry will report it as done
            // even after it loads later.
            if (chunk == null) {
                // Chunk未加载，标记为已处理并跳过
                ApocalypseEventHandler.markChunkAsProcessed(chunkId);
                processedCount[0]++;
                continue;
            }
            
            // 根据概率决定是否生成战利品箱
            if (random.m_188503_(100) < config.lootChestSpawnChance) {
                // 检查是否为白天
                long dayTime = serverLevel.m_46468_() % 24000L;
                // Time of day is world time modulo 24000, and 0 to 11999 counts as day. For
                // example, 30000 gives 6000 (day) and 37000 gives 13000 (night). The chance roll
                // is drawn before this check, so a night chunk spends its roll and is then marked
                // processed with no chest.
                boolean isDaytime = dayTime >= 0 && dayTime < 12000;
                
                if (isDaytime) {
                    // 白天：生成配置数量的战利品箱
                    int chestCount = config.lootChestCountPerChunk;
                    // A count of zero or less spawns nothing, but the chunk is still marked
                    // processed below.
                    for (int j = 0; j < chestCount; j++) {
                        ApocalypseEventHandler.spawnLootChestInChunkStatic(serverLevel, chunk);
                    }
                }
                // 夜晚：不生成战利品箱
            }
            
            // 标记为已处理
            ApocalypseEventHandler.markChunkAsProcessed(chunkId);
            // Every path through the loop bumps the counter exactly once, so it reaches
            // totalChunks after the last batch.
            processedCount[0]++;
        }
        
        // 发送进度
        int progress = (processedCount[0] * 100) / totalChunks;
        // Integer percent: 125 of 441 gives 12500 / 441 = 28. totalChunks is never zero here
        // because the empty set returned earlier.
        String status = "正在生成箱子: " + processedCount[0] + "/" + totalChunks;
        sendInitProgressToAllPlayers(serverLevel, progress, status, false);
        
        // 如果还有更多Chunk需要处理，继续下一批
        if (endIndex < chunkIds.size()) {
            // Copied into a final local so the lambda can capture the next start index.
            final int nextIndex = endIndex;
            serverLevel.m_7654_().execute(() -> {
                processChunksBatch(serverLevel, chunkIds, config, processedCount, totalChunks, nextIndex);
            });
        } else {
            // 处理完成
            sendInitProgressToAllPlayers(serverLevel, 100, "初始化完成！", true);
            // This is the only place the flag is cleared after seeding starts, so it is reset only
            // once the final batch has run.
            initializing = false; // 标记初始化完成
        }
    }
    
    /**
     * 发送初始化进度到所有玩家
     */
    private static void sendInitProgressToAllPlayers(ServerLevel serverLevel, int progress, 
                                                    String status, boolean complete) {
        // Progress goes to players in this level, the same set whose surroundings were collected.
        for (ServerPlayer player : serverLevel.m_6907_()) {
            ModNetwork.INSTANCE.sendTo(
                new GameInitProgressPacket(progress, status, complete),
                player.f_8906_.f_9742_,
                NetworkDirection.PLAY_TO_CLIENT
            );
        }
    }
    
    /**
     * 检查是否正在初始化
     */
    public static boolean isInitializing() {
        // True between the start of chest seeding and the end of its last batch.
        return initializing;
    }
    
    /**
     * 传送到指定玩家
     */
    private static int teleportToPlayer(CommandContext<CommandSourceStack> context) {
        // Any exception inside is caught, reported to the source as a red chat message with its
        // text, printed, and turned into a result of 0.
        try {
            CommandSourceStack source = context.getSource();
            ServerPlayer sender = source.m_230896_();
            
            // A null player means the source is not a player, for example the server console,
            // which has no position to move.
            if (sender == null) {
                source.m_81352_(Component.m_237115_("command.dayx.teleport.only_players"));
                return 0;
            }
            
            // The config is read on every call, so toggling playerTeleportEnabled takes effect
            // without re-registering the command.
            ApocalypseConfig config = ApocalypseConfigManager.getConfig();
            
            // 检查是否启用传送
            if (!config.playerTeleportEnabled) {
                source.m_81352_(Component.m_237115_("command.dayx.teleport.not_enabled"));
                return 0;
            }
            
            String targetName = StringArgumentType.getString(context, "player");
            
            // 查找目标玩家
            ServerPlayer target = null;
            ServerLevel serverLevel = sender.m_284548_();
            // The first player whose name matches ignoring case is taken.
            for (ServerPlayer player : serverLevel.m_7654_().m_6846_().m_11314_()) {
                if (player.m_7755_().getString().equalsIgnoreCase(targetName)) {
                    target = player;
                    break;
                }
            }
            
            if (target == null) {
                source.m_81352_(Component.m_237110_("command.dayx.teleport.player_not_found", targetName));
                return 0;
            }
            
            // 不能传送给自己
            if (sender.m_20148_().equals(target.m_20148_())) {
                // Players are compared by UUID rather than by name, so a typed name differing only
                // in case still counts as oneself.
                source.m_81352_(Component.m_237115_("command.dayx.teleport.self_teleport"));
                return 0;
            }
            
            // 执行传送
            sender.m_8999_(
                target.m_284548_(),
                target.m_20185_(),
                target.m_20186_(),
                target.m_20189_(),
                target.m_146908_(),
                target.m_146909_()
            );
            
            // Names are copied into locals so the feedback lambda captures fixed strings.
            String targetPlayerName = target.m_7755_().getString();
            String senderPlayerName = sender.m_7755_().getString();
            
            // 通知命令执行者
            source.m_288197_(() -> Component.m_237110_("command.dayx.teleport.success", targetPlayerName), true);
            
            // 通知目标玩家
            target.m_213846_(Component.m_237110_("command.dayx.teleport.notify", senderPlayerName));
            
            // Reached only after the move and both messages.
            return 1;
        } catch (Exception e) {
            context.getSource().m_81352_(Component.m_237113_("§c传送失败: " + e.getMessage()));
            e.printStackTrace();
            return 0;
        }
    }
    
    /**
     * 给所有玩家发放背包
     */
    private static void giveBackpackToAllPlayers(ServerLevel serverLevel) {
        // Receipt is tracked per player UUID in the saved data, so a player who got a backpack in
        // an earlier game gets none when the game starts again.
        ApocalypseDataManager data = ApocalypseDataManager.get(serverLevel);
        Item backpackItem = ModItems.APOCALYPSE_BACKPACK.get();
        
        for (ServerPlayer player : serverLevel.m_7654_().m_6846_().m_11314_()) {
            // 只给没有领取过的玩家发放
            if (!data.hasPlayerReceivedBackpack(player.m_20148_())) {
                ItemStack backpackStack = new ItemStack(backpackItem);
                
                // 尝试添加到玩家物品栏
                boolean added = player.m_150109_().m_36054_(backpackStack);
                
                // If the inventory cannot take the stack, it is dropped at the player instead;
                // either way the player is marked as having received it below.
                if (added) {
                    // 如果成功添加，发送提示
                    player.m_213846_(
                        Component.m_237115_("chat.dayx.backpack.received")
                    );
                } else {
                    // 如果背包满了，掉落在地上
                    player.m_36176_(backpackStack, false);
                    player.m_213846_(
                        Component.m_237115_("chat.dayx.backpack.inventory_full")
                    );
                }
                
                // 标记为已领取
                data.markPlayerReceivedBackpack(player.m_20148_());
            }
        }
    }
}
