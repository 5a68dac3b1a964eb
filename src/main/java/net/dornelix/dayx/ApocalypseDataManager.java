/*
 * Keeps the mod's persistent game state as one SavedData instance shared by all levels. The state
 * covers per-world day counts, the global monster level, accumulated time, the started flag,
 * per-player victory and backpack records, and processed loot chunk IDs. Each setter or mark
 * method updates its field and then calls m_77762_. The AndSync variants also reset the event
 * handler's start time and send a DangerLevelSyncPacket to players, but only when the stored level
 * actually changes. m_7176_ writes every field into one tag together with PlayerShopData, and load
 * reads it back, leaving a field at its default when its key is absent.
 */
package net.dornelix.dayx;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.dornelix.dayx.shop.PlayerShopData;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * 支持多世界和广播系统的启示录数据管理器
 */
public class ApocalypseDataManager extends SavedData {
    /**
     * The state is stored under this name, so changing it makes existing saves load as empty data.
     */
    private static final String DATA_NAME = "dayx_data";

    public static ApocalypseDataManager get(ServerLevel level) {
        DimensionDataStorage storage = level.m_7654_().m_129880_(Level.f_46428_).m_8895_();
        // The data is kept in the overworld's storage, so every level passed sees the same data.
        // The saved tag is loaded on first access, otherwise empty data is created.
        return storage.m_164861_(ApocalypseDataManager::load, ApocalypseDataManager::new, DATA_NAME);
    }

    /**
     * 每个世界的天数
     */
    private final Map<String, Integer> worldDays = new HashMap<>();
    /**
     * 全局怪物等级
     */
    private int globalMonsterLevel = 0;

    /**
     * 世界累计时间
     */
    private long worldAccumulatedTime = 0;

    /**
     * 游戏是否已开始
     */
    private boolean gameStarted = false;

    /**
     * 玩家胜利状态
     */
    private final Map<UUID, Boolean> playerVictory = new HashMap<>();

    /**
     * 已处理的战利品箱区块ID集合
     */
    private final Set<Long> processedLootChunks = new HashSet<>();

    /**
     * 已领取启示录背包的玩家UUID集合
     */
    private final Set<UUID> playersReceivedBackpack = new HashSet<>();

    /**
     * A world that was never set reports day 0.
     */
    public int getWorldDay(String worldId) {
        return worldDays.getOrDefault(worldId, 0);
    }

    /**
     * Any string works as a key, because each world ID becomes one int entry in the worldDays
     * compound on save.
     */
    public void setWorldDay(String worldId, int day) {
        worldDays.put(worldId, day);
        m_77762_();
    }

    /**
     * 获取全局怪物等级
     */
    public int getGlobalMonsterLevel() {
        return globalMonsterLevel;
    }

    /**
     * 设置全局怪物等级
     */
    public void setGlobalMonsterLevel(int level) {
        // Negative input is clamped, so a call with -3 stores 0.
        this.globalMonsterLevel = Math.max(0, level);
        m_77762_();
    }

    /**
     * 增加全局怪物等级
     */
    public void increaseGlobalMonsterLevel(int amount) {
        // This method does not sync to clients; increaseGlobalMonsterLevelAndSync is the variant
        // that broadcasts.
        this.globalMonsterLevel += amount;
        m_77762_();
    }

    /**
     * 减少全局怪物等级
     */
    public void decreaseGlobalMonsterLevel(int amount) {
        // The level is floored at 0, so level 2 minus 5 stores 0 rather than -3.
        this.globalMonsterLevel = Math.max(0, this.globalMonsterLevel - amount);
        m_77762_();
    }

    /**
     * 设置全局怪物等级并同步到客户端
     */
    public void setGlobalMonsterLevelAndSync(int level, net.minecraft.server.level.ServerLevel serverLevel) {
        // Comparing with oldLevel means clients are only updated when the stored value changes. At
        // level 0, setting -4 clamps to 0 and sends nothing, although m_77762_ is still called.
        int oldLevel = this.globalMonsterLevel;
        this.globalMonsterLevel = Math.max(0, level);
        m_77762_();

        // 如果等级有变化，同步到所有客户端
        if (oldLevel != this.globalMonsterLevel && serverLevel != null) {
            syncToAllPlayers(serverLevel);
        }
    }

    /**
     * 增加全局怪物等级并同步到客户端
     */
    public void increaseGlobalMonsterLevelAndSync(int amount, net.minecraft.server.level.ServerLevel serverLevel) {
        // With amount 0 the level stays the same, so nothing is broadcast.
        int oldLevel = this.globalMonsterLevel;
        this.globalMonsterLevel += amount;
        m_77762_();

        // 如果等级有变化，同步到所有客户端
        if (oldLevel != this.globalMonsterLevel && serverLevel != null) {
            syncToAllPlayers(serverLevel);
        }
    }

    /**
     * 减少全局怪物等级并同步到客户端
     */
    public void decreaseGlobalMonsterLevelAndSync(int amount, net.minecraft.server.level.ServerLevel serverLevel) {
        int oldLevel = this.globalMonsterLevel;
        // Decreasing from 0 clamps back to 0, so oldLevel equals the new level and no packet is
        // sent.
        this.globalMonsterLevel = Math.max(0, this.globalMonsterLevel - amount);
        m_77762_();

        // 如果等级有变化，同步到所有客户端
        if (oldLevel != this.globalMonsterLevel && serverLevel != null) {
            syncToAllPlayers(serverLevel);
        }
    }

    /**
     * 同步数据到所有客户端
     */
    private void syncToAllPlayers(net.minecraft.server.level.ServerLevel serverLevel) {
        // Any exception during the config lookup or sending is printed and swallowed, so the level
        // change already stored stays in place even if clients miss it.
        try {
            // 获取配置用于计算时间戳
            net.dornelix.dayx.config.ApocalypseConfig config = ApocalypseConfigManager.getConfig();
            long currentWorldTime = serverLevel.m_46468_();

            // 逆向算出已经过的时间，使计时从当前的全局怪物等级继续
            long levelUpTimeMs = config.levelUpTimeMinutes * 60L * 1000L;
            long targetElapsedTime = (long) this.globalMonsterLevel * levelUpTimeMs;

            ApocalypseEventHandler.resetGameStartTime(targetElapsedTime);

            // 同步到所有玩家
            for (net.minecraft.server.level.ServerPlayer player : serverLevel.m_7654_().m_6846_().m_11314_()) {
                // Each player gets a fresh packet carrying the level, the stored accumulated time,
                // currentWorldTime read from the passed level, and the started flag.
                net.dornelix.dayx.network.DangerLevelSyncPacket packet =
                        new net.dornelix.dayx.network.DangerLevelSyncPacket(
                                this.globalMonsterLevel,
                                this.worldAccumulatedTime,
                                currentWorldTime,
                                this.gameStarted);
                net.dornelix.dayx.network.ModNetwork.INSTANCE.sendTo(
                        packet,
                        player.f_8906_.f_9742_,
                        net.minecraftforge.network.NetworkDirection.PLAY_TO_CLIENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取世界累计时间
     */
    public long getWorldAccumulatedTime() {
        return worldAccumulatedTime;
    }

    /**
     * 设置世界累计时间
     */
    public void setWorldAccumulatedTime(long time) {
        // The time is stored as given, with no clamping and no client sync.
        this.worldAccumulatedTime = time;
        m_77762_();
    }

    /**
     * 游戏是否已开始
     */
    public boolean isGameStarted() {
        return gameStarted;
    }

    /**
     * 设置游戏开始状态
     */
    public void setGameStarted(boolean started) {
        // Changing the flag sends no packet here. Clients receive the flag inside
        // DangerLevelSyncPacket, which this class sends only from syncToAllPlayers.
        this.gameStarted = started;
        m_77762_();
    }

    /**
     * 检查玩家是否已胜利
     */
    public boolean hasPlayerWon(UUID playerId) {
        // An unknown player counts as not having won.
        return playerVictory.getOrDefault(playerId, false);
    }

    /**
     * 设置玩家胜利状态
     */
    public void setPlayerVictory(UUID playerId, boolean victory) {
        // Storing false keeps the entry in the map, and it is still written to the tag on save.
        playerVictory.put(playerId, victory);
        m_77762_();
    }

    /**
     * 检查战利品箱区块是否已处理
     */
    public boolean isLootChunkProcessed(long chunkId) {
        return processedLootChunks.contains(chunkId);
    }

    /**
     * 标记战利品箱区块为已处理
     */
    public void markLootChunkProcessed(long chunkId) {
        // Adding an ID that is already present leaves the set unchanged but still calls m_77762_.
        processedLootChunks.add(chunkId);
        m_77762_();
    }

    /**
     * 检查玩家是否已领取启示录背包
     */
    public boolean hasPlayerReceivedBackpack(UUID playerId) {
        // This only checks membership, and a UUID added twice is stored once.
        return playersReceivedBackpack.contains(playerId);
    }

    /**
     * 标记玩家已领取启示录背包
     */
    public void markPlayerReceivedBackpack(UUID playerId) {
        playersReceivedBackpack.add(playerId);
        m_77762_();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // World days go into a nested compound keyed by world ID, and load rebuilds the map by
        // iterating that compound's keys.
        CompoundTag worldsTag = new CompoundTag();
        worldDays.forEach(worldsTag::m_128405_);
        tag.m_128365_("worldDays", worldsTag);

        // 保存全局怪物等级
        tag.m_128405_("globalMonsterLevel", globalMonsterLevel);

        // 保存世界累计时间
        tag.m_128356_("worldAccumulatedTime", worldAccumulatedTime);

        // 保存游戏开始状态
        tag.m_128379_("gameStarted", gameStarted);

        CompoundTag victoryTag = new CompoundTag();
        // Victory flags are keyed by UUID string so that load can parse the keys back with
        // UUID.fromString.
        playerVictory.forEach((uuid, victory) -> victoryTag.m_128379_(uuid.toString(), victory));
        tag.m_128365_("playerVictory", victoryTag);

        // 保存已处理的战利品箱区块ID集合
        net.minecraft.nbt.ListTag chunksTag = new net.minecraft.nbt.ListTag();
        // Set elements have no key of their own, so chunk IDs and backpack UUIDs are written as
        // ListTags whose element types load expects exactly.
        for (Long chunkId : processedLootChunks) {
            chunksTag.add(net.minecraft.nbt.LongTag.m_128882_(chunkId));
        }
        tag.m_128365_("processedLootChunks", chunksTag);

        // 保存已领取启示录背包的玩家UUID集合
        net.minecraft.nbt.ListTag backpackPlayersTag = new net.minecraft.nbt.ListTag();
        for (UUID playerId : playersReceivedBackpack) {
            // Each UUID is stored as a string inside the list, matching the Tag.TAG_STRING element
            // type that load asks for.
            backpackPlayersTag.add(net.minecraft.nbt.StringTag.m_129297_(playerId.toString()));
        }
        tag.m_128365_("playersReceivedBackpack", backpackPlayersTag);

        // 保存玩家商店数据
        PlayerShopData.saveToNBT(tag);

        // Shop data shares this root tag, so its keys must not collide with the ones written
        // above.
        return tag;
    }

    public static ApocalypseDataManager load(CompoundTag tag) {
        // Starts from a fresh instance with default values and overwrites only the fields whose
        // keys are present.
        ApocalypseDataManager data = new ApocalypseDataManager();
        if (tag.m_128441_("worldDays")) {
            CompoundTag worldsTag = tag.m_128469_("worldDays");
            for (String key : worldsTag.m_128431_()) {
                data.worldDays.put(key, worldsTag.m_128451_(key));
            }
        }

        // 读取全局怪物等级
        if (tag.m_128441_("globalMonsterLevel")) {
            data.globalMonsterLevel = tag.m_128451_("globalMonsterLevel");
        }

        // 读取世界累计时间
        if (tag.m_128441_("worldAccumulatedTime")) {
            data.worldAccumulatedTime = tag.m_128454_("worldAccumulatedTime");
        }

        // 读取游戏开始状态
        if (tag.m_128441_("gameStarted")) {
            data.gameStarted = tag.m_128471_("gameStarted");
        }

        if (tag.m_128441_("playerVictory")) {
            CompoundTag victoryTag = tag.m_128469_("playerVictory");
            for (String key : victoryTag.m_128431_()) {
                // A key that is not a valid UUID string makes UUID.fromString throw, and the same
                // holds for backpack entries below; either case aborts the whole load.
                data.playerVictory.put(UUID.fromString(key), victoryTag.m_128471_(key));
            }
        }

        // 读取已处理的战利品箱区块ID集合
        if (tag.m_128425_("processedLootChunks", Tag.TAG_LIST)) {
            net.minecraft.nbt.ListTag chunksTag = tag.m_128437_("processedLootChunks", Tag.TAG_LONG);
            for (int i = 0; i < chunksTag.size(); i++) {
                net.minecraft.nbt.LongTag longTag = (net.minecraft.nbt.LongTag) chunksTag.get(i);
                long chunkId = longTag.m_7046_();
                data.processedLootChunks.add(chunkId);
            }
        }

        // 读取已领取启示录背包的玩家UUID集合
        if (tag.m_128425_("playersReceivedBackpack", Tag.TAG_LIST)) {
            // The list is read with Tag.TAG_STRING to mirror how m_7176_ wrote it.
            net.minecraft.nbt.ListTag backpackPlayersTag = tag.m_128437_("playersReceivedBackpack", Tag.TAG_STRING);
            for (int i = 0; i < backpackPlayersTag.size(); i++) {
                net.minecraft.nbt.StringTag uuidTag = (net.minecraft.nbt.StringTag) backpackPlayersTag.get(i);
                UUID playerId = UUID.fromString(uuidTag.m_7916_());
                data.playersReceivedBackpack.add(playerId);
            }
        }

        // 读取玩家商店数据
        PlayerShopData.loadFromNBT(tag);

        // PlayerShopData.loadFromNBT is a static call, so the shop state is not held by the
        // returned instance.
        return data;
    }
}
