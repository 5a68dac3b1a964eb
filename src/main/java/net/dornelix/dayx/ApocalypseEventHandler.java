/*
 * Runs a timed danger-level game mode on a Forge server. A wall-clock timer in the end phase of
 * one level's tick raises a saved danger level, and each level-up can schedule a zombie horde, a
 * supply drop, an airstrike or a randomly chosen event. Monsters joining a level are rescaled to
 * the current level and may get gear, effects, a charge or extra aggression. Death, hurt and spawn
 * events apply death penalties, creeper rules, undead-army kill counting and coin rewards. Each
 * timed event is a state machine held in static fields and advanced by onWorldTick against the
 * shared eventTickCount clock; the public manual triggers write the same fields. Loot chests are
 * rolled per chunk on load and placed later through a throttled queue, periodic passes trim
 * entities and cap hostiles against a measured TPS, and players are kept in step with ModNetwork
 * packets.
 */
package net.dornelix.dayx;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.dornelix.dayx.config.ApocalypseConfig;
import net.dornelix.dayx.entity.AirstrikeTnt;
import net.dornelix.dayx.item.ModItems;
import net.dornelix.dayx.network.CoinChangePacket;
import net.dornelix.dayx.network.ConfigSyncPacket;
import net.dornelix.dayx.network.DangerLevelSyncPacket;
import net.dornelix.dayx.network.EndlessHordeStatePacket;
import net.dornelix.dayx.network.GameInitProgressPacket;
import net.dornelix.dayx.network.ModNetwork;
import net.dornelix.dayx.network.PlayerCoinsSyncPacket;
import net.dornelix.dayx.network.SupplyDropBeamPacket;
import net.dornelix.dayx.network.ZombieHordeCountdownPacket;
import net.dornelix.dayx.network.ZombieHordeWarningSoundPacket;
import net.dornelix.dayx.shop.PlayerShopData;
import net.dornelix.dayx.util.TaczIntegration;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Stray;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.forgespi.language.IModInfo;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = "dayx")
public class ApocalypseEventHandler {
    
    /**
     * -1 marks the first counted tick after class load, which only moves it to 0 and skips the
     * timer for that tick. resetTimer and resetApocalypseState set it straight to 0 so that skip
     * does not happen.
     */
    private static long lastCheckTime = -1;
    
    /**
     * Session copy of the chunks already rolled for a loot chest, keyed by the packed id built in
     * onChunkLoad (chunk x in the high 32 bits, chunk z in the low 32). The lasting record sits in
     * ApocalypseDataManager; this set is cleared on unload and pruned by cleanupDistantChunkCache.
     */
    private static final Set<Long> processedChunks = ConcurrentHashMap.newKeySet();
    
    /**
     * One task per chunk that won its chest roll; processChestSpawnQueue drains it under a
     * per-tick cap, and MAX_CHESTS_PER_TICK is that cap while the queue holds 20 tasks or fewer.
     */
    private static final Queue<Runnable> chestSpawnQueue = new ConcurrentLinkedQueue<>();
    private static int chestsSpawnedThisTick = 0;
    private static final int MAX_CHESTS_PER_TICK = 5;

    /**
     * True from triggerZombieHorde until the configured duration runs out. The scheduler and the
     * manual trigger both refuse to queue a horde while this is true or while hordeScheduledTime
     * is set.
     */
    private static boolean zombieHordeActive = false;
    private static long zombieHordeStartTime = 0;
    private static long lastZombieHordeSpawnTime = 0;
    private static int currentZombieHordeLevel = 0;
    /**
     * Shared base for every player's wave during a horde; when it is null, spawnZombieHordeWave
     * uses each player's own position.
     */
    private static BlockPos zombieHordeSpawnPoint = null;
    /**
     * One cache filled by two builders with different rules, getRandomHordeMonster through
     * buildHordeMonsterList and getHordeMonsterList. Whichever rebuilds after the 30000 ms expiry
     * decides the list both read until the next expiry. lastCacheUpdateTime is wall-clock
     * milliseconds, not ticks.
     */
    private static List<EntityType<?>> cachedHordeMonsters = null;
    private static long lastCacheUpdateTime = 0;
    private static final long CACHE_UPDATE_INTERVAL = 30000;
    private static boolean hordeWarningSent = false;
    /**
     * 0 means no horde is pending; any other value is the eventTickCount at which
     * processZombieHordeWarning starts it. hordeWarningSent and hordeCountdownStarted make the
     * chat warning and the countdown start fire once per scheduled horde.
     */
    private static long hordeScheduledTime = 0;
    private static boolean hordeCountdownStarted = false;

    /**
     * Counts mob deaths toward the undead army threshold; it is reset only when the army actually
     * starts or the level unloads.
     */
    private static long totalMonsterKills = 0;
    
    /**
     * The army ends once spawnedUndeadCount reaches undeadArmyTotalCount; the spawn point is
     * picked once in triggerUndeadArmy and reused by every wave.
     */
    private static boolean undeadArmyActive = false;
    private static long undeadArmyStartTime = 0;
    private static long lastUndeadArmySpawnTime = 0;
    private static int currentUndeadArmyLevel = 0;
    private static BlockPos undeadArmySpawnPoint = null;
    private static int spawnedUndeadCount = 0;

    /**
     * The endless horde cycles through three phases: a countdown (endlessHordeCountdownEndTime
     * above 0), active, then an interval. When all three are off, processEndlessHorde starts a new
     * countdown on the next pass.
     */
    private static boolean endlessHordeActive = false;
    private static long endlessHordeStartTime = 0;
    private static long endlessHordeLastSpawnTime = 0;
    private static boolean endlessHordeInInterval = false;
    private static long endlessHordeIntervalEndTime = 0;
    private static boolean endlessHordeWarningSent = false;
    private static long endlessHordeCountdownEndTime = 0;
    /**
     * Refreshed by refreshEndlessHordeSpawnPoints; it may hold a subList view of the candidate
     * list built in findNDarkestPositions.
     */
    private static List<BlockPos> endlessHordeActiveSpawnPoints = null;
    private static long endlessHordeLastSpawnPointUpdate = 0;

    /**
     * airstrikeScheduledTime is 0 when nothing is pending and otherwise the eventTickCount at
     * which startAirstrike runs. airstrikeTargetPlayers is the player snapshot taken at start, and
     * every wave aims at it.
     */
    private static boolean airstrikeActive = false;
    private static long airstrikeStartTime = 0;
    private static long lastAirstrikeWaveTime = 0;
    private static int currentAirstrikeLevel = 0;
    private static List<ServerPlayer> airstrikeTargetPlayers = null;
    private static boolean airstrikeWarningSent = false;
    private static long airstrikeScheduledTime = 0;

    /**
     * lastRandomEventLevel is the danger level at which the last random event fired.
     * triggeredEvents feeds the no-repeat cycle when randomEventFullyRandom is off.
     */
    private static int lastRandomEventLevel = 0;
    private static List<String> availableEvents = new ArrayList<>();
    private static List<String> triggeredEvents = new ArrayList<>();

    /**
     * Never set back to false in this class, so availableEvents reflects the config as it was when
     * processRandomEvents first ran.
     */
    private static boolean randomEventSystemInitialized = false;

    /**
     * The last-run stamps below are in eventTickCount units and gate the periodic passes by tick
     * distance.
     */
    private static long lastLagCleanupTime = 0;

    private static long lastGlowUpdateTime = 0;

    private static long lastHostileLimitCheckTime = 0;
    /**
     * Running tally of living non-boss monsters: onMonsterSpawn adds one, onMonsterLeave subtracts
     * one, and processHostileEntityLimit overwrites it after a recount.
     */
    private static int cachedHostileCount = 0;
    private static long cachedHostileCountTick = 0;

    /**
     * -1 means not yet seeded; the first adaptive check sets it to the effective maximum.
     */
    private static int currentAdaptiveLimit = -1;
    private static long lastAdaptiveLogTime = 0;

    /**
     * Ring buffer of wall-clock milliseconds, one stamp per hostile-limit check. tpsSampleIndex
     * counts every sample ever taken and is reduced modulo TPS_SAMPLE_SIZE when indexing.
     */
    private static final int TPS_SAMPLE_SIZE = 20;
    private static final long[] tpsTimestamps = new long[TPS_SAMPLE_SIZE];
    private static int tpsSampleIndex = 0;

    private static long lastChunkCacheCleanupTime = 0;

    /**
     * Exponentially smoothed TPS estimate. It starts at the nominal 20 so the first checks do not
     * lower the adaptive limit.
     */
    private static double smoothedTps = 20.0;
    /**
     * In eventTickCount units: 6000 ticks, five minutes at 20 ticks per second.
     */
    private static final long CHUNK_CACHE_CLEANUP_INTERVAL = 6000;

    /**
     * Types that isBossEntity treats as bosses before it consults the configured whitelist; bosses
     * are left out of hostile counts and earn the boss coin reward.
     */
    private static final Set<EntityType<?>> BOSS_ENTITY_TYPES = Set.of(
        EntityType.f_20565_,
        EntityType.f_20496_
    );

    /**
     * Parsed form of cachedBossWhitelistRaw; isBossEntity compares the raw config string with it
     * on each call and re-parses only when the text changed.
     */
    private static Set<String> cachedBossWhitelist = null;
    private static String cachedBossWhitelistRaw = "";

    /**
     * 43 loot tables, picked uniformly by getRandomLootTable for each spawned chest.
     */
    private static final ResourceLocation[] LOOT_TABLES = {
            BuiltInLootTables.f_78740_,
            BuiltInLootTables.f_78742_,
            BuiltInLootTables.f_78743_,
            BuiltInLootTables.f_78744_,
            BuiltInLootTables.f_78745_,
            BuiltInLootTables.f_78746_,
            BuiltInLootTables.f_78747_,
            BuiltInLootTables.f_78748_,
            BuiltInLootTables.f_78749_,
            BuiltInLootTables.f_78750_,
            BuiltInLootTables.f_78751_,
            BuiltInLootTables.f_78752_,
            BuiltInLootTables.f_78753_,
            BuiltInLootTables.f_78754_,
            BuiltInLootTables.f_78755_,
            BuiltInLootTables.f_78756_,
            BuiltInLootTables.f_78757_,
            BuiltInLootTables.f_78758_,
            BuiltInLootTables.f_78759_,
            BuiltInLootTables.f_78760_,
            BuiltInLootTables.f_78761_,
            BuiltInLootTables.f_78762_,
            BuiltInLootTables.f_78763_,
            BuiltInLootTables.f_78764_,
            BuiltInLootTables.f_78686_,
            BuiltInLootTables.f_78687_,
            BuiltInLootTables.f_78688_,
            BuiltInLootTables.f_78689_,
            BuiltInLootTables.f_78690_,
            BuiltInLootTables.f_78691_,
            BuiltInLootTables.f_78692_,
            BuiltInLootTables.f_78693_,
            BuiltInLootTables.f_78694_,
            BuiltInLootTables.f_78695_,
            BuiltInLootTables.f_78696_,
            BuiltInLootTables.f_78701_,
            BuiltInLootTables.f_78699_,
            BuiltInLootTables.f_78700_,
            BuiltInLootTables.f_78698_,
            BuiltInLootTables.f_78697_,
            BuiltInLootTables.f_78741_,
            BuiltInLootTables.f_230876_,
            BuiltInLootTables.f_230877_
    };
    
    /**
     * Blocks a loot chest may overwrite in addition to air, snow layers and the block tag checked
     * in isReplaceableBlock.
     */
    private static final Set<Block> REPLACEABLE_BLOCKS = Set.of(
            Blocks.f_50034_,
            Blocks.f_50035_,
            Blocks.f_50359_,
            Blocks.f_50360_,
            Blocks.f_50111_,
            Blocks.f_50112_,
            Blocks.f_50113_,
            Blocks.f_50114_,
            Blocks.f_50115_,
            Blocks.f_50116_,
            Blocks.f_50117_,
            Blocks.f_50118_,
            Blocks.f_50119_,
            Blocks.f_50120_,
            Blocks.f_50121_,
            Blocks.f_50071_,
            Blocks.f_50355_,
            Blocks.f_50356_,
            Blocks.f_50357_,
            Blocks.f_50358_,
            Blocks.f_50036_,
            Blocks.f_50685_,
            Blocks.f_50128_,
            Blocks.f_50191_,
            Blocks.f_50037_,
            Blocks.f_50038_,
            Blocks.f_50575_,
            Blocks.f_50576_
    );
    
    /**
     * Positions that processLootedChestCleanup checks for emptied loot chests.
     */
    private static final Queue<BlockPos> lootedChestCheckQueue = new ConcurrentLinkedQueue<>();

    /**
     * java.util.Random used for random-event picks and findSpawnPos; it is separate from the
     * level's own random source, so these draws do not advance it.
     */
    private static final Random RNG = new Random();

    /**
     * Tracks one supply-drop beam: the chest position and the eventTickCount after which
     * processSupplyDropBeams strips its beam tags.
     */
    private static final class SupplyDropBeamInfo {
        final BlockPos pos;
        final long expiryTick;
        SupplyDropBeamInfo(BlockPos pos, long expiryTick) {
            this.pos = pos;
            this.expiryTick = expiryTick;
        }
    }
    /**
     * Only triggerSupplyDrop adds entries, and processSupplyDropBeams removes them once expired.
     */
    private static final List<SupplyDropBeamInfo> activeBeams = new ArrayList<>();

    private static final int MAX_CHUNK_CACHE_SIZE = 10000;
    private static final int PLAYER_DISTANCE_THRESHOLD = 200; 

    /**
     * Clock for every event timer. It advances once per end-phase tick of the level that passes
     * onWorldTick's guards, and only after gameStartTimeMillis is set. It is never reset here, so
     * scheduled times stay comparable across games within one server run.
     */
    public static long eventTickCount = 0;

    /**
     * Wall-clock anchor. Milliseconds elapsed since it decide the danger level, so level-ups
     * follow real time rather than tick count; 0 means onWorldTick has not anchored it yet.
     */
    private static long gameStartTimeMillis = 0;
    
    /**
     * Starts a game. lastCheckTime goes to 0 so the next tick skips the -1 warm-up, the clock is
     * anchored at now, and the saved state is marked started.
     */
    public static void resetTimer(ServerLevel serverLevel) {
        lastCheckTime = 0;
        gameStartTimeMillis = System.currentTimeMillis();

        ApocalypseDataManager data = ApocalypseDataManager.get(serverLevel);
        data.setGameStarted(true);
        
        if (data.getWorldAccumulatedTime() == 0 && data.getGlobalMonsterLevel() == 0) {
            data.setWorldAccumulatedTime(0);
            data.setGlobalMonsterLevel(0);
        }
    }
    
    /**
     * Moves the anchor back so elapsed time reads elapsedRealTimeMillis right away: passing 600000
     * makes the timer act as if ten minutes had passed. Every re-anchor in this class goes through
     * it.
     */
    public static void resetGameStartTime(long elapsedRealTimeMillis) {
        gameStartTimeMillis = System.currentTimeMillis() - elapsedRealTimeMillis;
    }

    /**
     * Main driver: it runs every event processor and then derives the danger level from wall-clock
     * time.
     */
    @SubscribeEvent
    public static void onWorldTick(TickEvent.LevelTickEvent event) {
        // Only the end phase on the server counts; without this the client level and the start
        // phase would also advance eventTickCount.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel serverLevel)) return;

        ApocalypseConfig config = ApocalypseConfigManager.getConfig();

        if (!config.enabled) return;

        ApocalypseDataManager data = ApocalypseDataManager.get(serverLevel);

        if (!data.isGameStarted()) return;

        // The whole game runs in one level, the one whose key equals Level.f_46428_. Ticks of
        // other levels return here, so their timers and processors never move.
        if (!serverLevel.m_46472_().equals(Level.f_46428_)) {
            return;
        }

        // Each warning processor runs before its main processor. A horde or airstrike started this
        // tick therefore gets its first wave in the same tick, because the main processor sees its
        // last-spawn stamp at 0.
        processChestSpawnQueue(serverLevel);

        processZombieHordeWarning(serverLevel, config);

        processZombieHorde(serverLevel, config);

        processUndeadArmy(serverLevel, config);

        processAirstrikeWarning(serverLevel, config);

        processAirstrike(serverLevel, config);

        processEndlessHorde(serverLevel, config);

        processSupplyDropBeams(serverLevel);

        if (config.playerGlowEnabled) {
            applyPlayerGlow(serverLevel);
        }

        if (config.lagCleanupEnabled) {
            processLagEntityCleanup(serverLevel, config);
        }

        if (config.hostileEntityLimitEnabled) {
            processHostileEntityLimit(serverLevel, config);
        }

        // The passes above read eventTickCount before the increment below, so each one sees the
        // previous tick's count.
        processChunkCacheCleanup(serverLevel);

        // With levelUpTimeMinutes 5 the interval is 5 × 60 × 1000 = 300000 ms.
        long levelIntervalMillis = config.levelUpTimeMinutes * 60L * 1000L;

        // First tick after class load: only the sentinel changes, and timing starts on the next
        // tick.
        if (lastCheckTime == -1) {
            lastCheckTime = 0;
        } else {
            // No anchor yet (0): anchor at now and start counting from the next tick.
            if (gameStartTimeMillis == 0) {
                gameStartTimeMillis = System.currentTimeMillis();
            } else {
                long currentRealTimeMillis = System.currentTimeMillis();
                long elapsedRealTimeMillis = currentRealTimeMillis - gameStartTimeMillis;

                // A wall clock set backwards would make elapsed time negative; the anchor moves to
                // now so the level cannot fall.
                if (elapsedRealTimeMillis < 0) {
                    gameStartTimeMillis = currentRealTimeMillis;
                    elapsedRealTimeMillis = 0;
                }

                // Converts real milliseconds to game ticks at 20 per second: 90000 ms gives 1800
                // ticks.
                long accumulatedTime = (elapsedRealTimeMillis * 20) / 1000;

                eventTickCount++;

                int currentLevel = data.getGlobalMonsterLevel();

                // Whole intervals elapsed since the anchor. At 300000 ms per level, 910000 ms
                // gives level 3; from level 1 that is a gain of 2.
                int newLevel = (int) (elapsedRealTimeMillis / levelIntervalMillis);

                // Levels only rise here; a level lowered by a death penalty is matched by a
                // re-anchor there, so this comparison does not undo it.
                if (newLevel > currentLevel) {
                    int levelsGained = newLevel - currentLevel;
                    data.increaseGlobalMonsterLevel(levelsGained);

                    // Snaps the anchor to the level boundary, dropping the overshoot. With the
                    // 910000 ms example the boundary is 900000 ms (18000 ticks), the extra 10000
                    // ms is lost, and level 4 comes at 1200000 ms from the new anchor.
                    long elapsedRealTimeForNewLevel = newLevel * levelIntervalMillis;
                    long accumulatedTimeForNewLevel = (elapsedRealTimeForNewLevel * 20) / 1000;
                    data.setWorldAccumulatedTime(accumulatedTimeForNewLevel);

                    resetGameStartTime(elapsedRealTimeForNewLevel);

                    long currentWorldTime = serverLevel.m_46468_();
                    boolean gameStarted = data.isGameStarted();
                    // Clients get the boundary time; the full elapsed time written below reaches
                    // them with the next periodic sync.
                    for (Player player : serverLevel.m_7654_().m_6846_().m_11314_()) {
                        if (player instanceof ServerPlayer serverPlayer) {
                            ModNetwork.INSTANCE.sendTo(
                                new DangerLevelSyncPacket(newLevel, accumulatedTimeForNewLevel, currentWorldTime, gameStarted),
                                serverPlayer.f_8906_.f_9742_,
                                NetworkDirection.PLAY_TO_CLIENT
                            );
                        }
                    }
                    
                    for (Player player : serverLevel.m_7654_().m_6846_().m_11314_()) {
                        if (player instanceof ServerPlayer serverPlayer) {
                            var message = Component.m_237110_("chat.dayx.level_up",
                                newLevel, levelsGained);
                            serverPlayer.m_213846_(message);
                        }
                    }

                    // Fixed triggers run only when random-event mode is off and fire on multiples
                    // of their interval. With interval 3, levels 3, 6 and 9 schedule a horde. Only
                    // newLevel is tested, so a jump from 2 to 4 never hits 3.
                    if (!config.randomEventModeEnabled && config.zombieHordeTriggerInterval > 0 && newLevel % config.zombieHordeTriggerInterval == 0) {
                        scheduleZombieHorde(serverLevel, newLevel);
                    }

                    if (!config.randomEventModeEnabled && config.supplyDropEnabled && config.supplyDropTriggerInterval > 0 && newLevel % config.supplyDropTriggerInterval == 0) {
                        triggerSupplyDrop(serverLevel, newLevel);
                    }

                    // The airstrike counts from its minimum level: with min 5 and interval 2 it
                    // fires at levels 5, 7, 9 and so on.
                    if (!config.randomEventModeEnabled && config.airstrikeEnabled && newLevel >= config.airstrikeMinDangerLevel && config.airstrikeTriggerInterval > 0 && (newLevel - config.airstrikeMinDangerLevel) % config.airstrikeTriggerInterval == 0) {
                        triggerAirstrike(serverLevel, newLevel);
                    }

                    // Runs on every level-up and returns at once unless random-event mode is on.
                    processRandomEvents(serverLevel, config);
                }

                // Runs every counted tick and replaces the boundary value written during a
                // level-up with the full elapsed tick count.
                data.setWorldAccumulatedTime(accumulatedTime);

                // Roughly once a second of counted ticks, every player is resent the level and
                // time.
                if (eventTickCount % 20 == 0) {
                    syncDangerLevelToAllPlayers(serverLevel, data, config);
                }
            }
        }
    }

    /**
     * Sends the same saved level, time and started flag to every player on the server list.
     */
    private static void syncDangerLevelToAllPlayers(ServerLevel serverLevel, ApocalypseDataManager data, ApocalypseConfig config) {
        int dangerLevel = data.getGlobalMonsterLevel();
        long accumulatedTime = data.getWorldAccumulatedTime();
        long currentWorldTime = serverLevel.m_46468_();
        boolean gameStarted = data.isGameStarted();

        for (ServerPlayer player : serverLevel.m_7654_().m_6846_().m_11314_()) {
            ModNetwork.INSTANCE.sendTo(
                new DangerLevelSyncPacket(dangerLevel, accumulatedTime, currentWorldTime, gameStarted),
                player.f_8906_.f_9742_,
                NetworkDirection.PLAY_TO_CLIENT
            );
        }
    }

    /**
     * Resends live supply-drop beams to one joining player by scanning every chunk within the
     * server view distance for chests tagged HasSupplyDropBeam. A view distance of 10 means 21 ×
     * 21 = 441 chunks. Each packet carries the ticks left, BeamExpireTime minus eventTickCount.
     */
    private static void syncActiveBeamsToPlayer(ServerLevel serverLevel, ServerPlayer player) {
        int viewDistance = serverLevel.m_7654_().m_6846_().m_11312_();
        int playerChunkX = player.m_146902_().f_45578_;
        int playerChunkZ = player.m_146902_().f_45579_;

        for (int x = -viewDistance; x <= viewDistance; x++) {
            for (int z = -viewDistance; z <= viewDistance; z++) {
                int chunkX = playerChunkX + x;
                int chunkZ = playerChunkZ + z;

                var chunk = serverLevel.m_7726_().m_7131_(chunkX, chunkZ);
                if (chunk != null) {
                    for (BlockPos pos : chunk.m_5928_()) {
                        var be = chunk.m_7702_(pos);
                        if (be instanceof ChestBlockEntity) {
                            var persistentData = be.getPersistentData();
                            if (persistentData.m_128471_("HasSupplyDropBeam")) {
                                long expireTime = persistentData.m_128454_("BeamExpireTime");
                                // Beams already past their expiry are skipped; the tags stay until
                                // processSupplyDropBeams or nothing removes them.
                                if (eventTickCount > expireTime) continue;

                                ModNetwork.INSTANCE.sendTo(
                                    new SupplyDropBeamPacket(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), expireTime - eventTickCount),
                                    player.f_8906_.f_9742_,
                                    NetworkDirection.PLAY_TO_CLIENT
                                );
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * At highest priority, forces the position check to pass for monsters during the day window
     * when monsterSpawnIgnoreLightDistance is on; at other times the check is left alone.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onCheckSpawn(MobSpawnEvent.PositionCheck event) {
        if (!(event.getEntity() instanceof Mob)) return;
        
        LevelAccessor levelAccessor = event.getLevel();
        if (!(levelAccessor instanceof ServerLevel serverLevel)) return;
        
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        if (!config.enabled) return;
        
        ApocalypseDataManager data = ApocalypseDataManager.get(serverLevel);
        if (!data.isGameStarted()) return;

        if (!config.monsterSpawnIgnoreLightDistance) return;
        
        Mob mob = (Mob) event.getEntity();

        if (!(mob instanceof Monster)) return;

        // The time value modulo 24000 below 12000 counts as day: 30500 gives 6500, which is day,
        // and 37000 gives 13000, which is not.
        long dayTime = serverLevel.m_46468_() % 24000;
        boolean isDaytime = dayTime >= 0 && dayTime < 12000;

        if (isDaytime) {
            event.setResult(Event.Result.ALLOW);
        }
    }

    /**
     * Handles every monster joining a server level: counts it toward the hostile tally, then
     * scales and equips it for the current danger level.
     */
    @SubscribeEvent
    public static void onMonsterSpawn(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof Monster)) return;
        
        Monster monster = (Monster) event.getEntity();
        Level level = event.getLevel();
        if (!(level instanceof ServerLevel)) return;

        ServerLevel serverLevel = (ServerLevel) level;

        // Counting comes before the enabled and started checks, so the tally follows joins even
        // while the game is off.
        if (isCountableMonster(monster)) {
            incrementHostileCount();
        }

        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        if (!config.enabled) return;

        ApocalypseDataManager data = ApocalypseDataManager.get(serverLevel);
        if (!data.isGameStarted()) return;
        
        if (monster.getPersistentData().m_128471_("undead_army_equipped")) return;

        int monsterLevel = data.getGlobalMonsterLevel();
        
        // A monster is scaled on its first join and again only when the level has changed since
        // the level stored in apocalypse_level. An already scaled monster rejoining at the same
        // level returns here before any roll below.
        int appliedLevel = monster.getPersistentData().m_128451_("apocalypse_level");
        boolean needsReapply = monster.getPersistentData().m_128441_("apocalypse_applied") && appliedLevel != monsterLevel;
        
        if (monster.getPersistentData().m_128441_("apocalypse_applied") && !needsReapply) return;

        // During the day, with 15 out of 100, a monster joining where light is below 8 is moved to
        // a far, lit, open surface spot; if no spot is found it stays where it is.
        if (config.monsterSpawnIgnoreLightDistance) {
            long dayTime = serverLevel.m_46468_() % 24000;
            boolean isDaytime = dayTime >= 0 && dayTime < 12000;
            if (isDaytime && serverLevel.f_46441_.m_188503_(100) < 15) {
                int monsterLightLevel = serverLevel.m_46803_(monster.m_20183_());
                if (monsterLightLevel < 8) {
                    BlockPos surfacePos = findSurfacePositionFarFromPlayers(serverLevel, monster.m_20183_());
                    if (surfacePos != null && isOpenSpace(serverLevel, surfacePos)) {
                        monster.m_6021_(surfacePos.m_123341_() + 0.5, surfacePos.m_123342_(), surfacePos.m_123343_() + 0.5);
                    }
                }
            }
        }

        // At level 0 no flag is written, so each later join of the same monster passes the check
        // above and rolls every chance below again.
        if (monsterLevel > 0) {
            // Each stat's multiplier is 1 + percent/100 × level: 10% per level at level 3 gives
            // 1.3. A rejoining monster's base values already carry the one of its applied level
            // (0 on the first join), so that one is divided out.
            float healthMultiplier = levelMultiplier(config.monsterHealthIncrease, monsterLevel) / levelMultiplier(config.monsterHealthIncrease, appliedLevel);
            float damageMultiplier = levelMultiplier(config.monsterDamageIncrease, monsterLevel) / levelMultiplier(config.monsterDamageIncrease, appliedLevel);
            float speedMultiplier = levelMultiplier(config.monsterSpeedIncrease, monsterLevel) / levelMultiplier(config.monsterSpeedIncrease, appliedLevel);
            float armorMultiplier = levelMultiplier(config.monsterArmorIncrease, monsterLevel) / levelMultiplier(config.monsterArmorIncrease, appliedLevel);

            // The flags are written before the stats change, so the stored level always matches
            // the multiplier just applied.
            monster.getPersistentData().m_128379_("apocalypse_applied", true);
            monster.getPersistentData().m_128405_("apocalypse_level", monsterLevel);

            // Keeps the health fraction across the new maximum: 10 of 20 is 0.5; with a multiplier
            // of 1.25 the maximum becomes 25 and health 12.5. Without this step health would stay
            // at the old value.
            float healthPercent = monster.m_21223_() / monster.m_21233_();
            monster.m_21051_(Attributes.f_22276_).m_22100_(monster.m_21172_(Attributes.f_22276_) * healthMultiplier);
            monster.m_21153_(monster.m_21233_() * healthPercent);

            // Monster types lacking one of these attributes just skip that stat.
            AttributeInstance attackDamageAttr = monster.m_21051_(Attributes.f_22281_);
            if (attackDamageAttr != null) {
                attackDamageAttr.m_22100_(monster.m_21172_(Attributes.f_22281_) * damageMultiplier);
            }

            AttributeInstance movementSpeedAttr = monster.m_21051_(Attributes.f_22279_);
            if (movementSpeedAttr != null) {
                movementSpeedAttr.m_22100_(monster.m_21172_(Attributes.f_22279_) * speedMultiplier);
            }

            AttributeInstance armorAttr = monster.m_21051_(Attributes.f_22284_);
            if (armorAttr != null) {
                armorAttr.m_22100_(monster.m_21172_(Attributes.f_22284_) * armorMultiplier);
            }
        }

        // Only creepers, and only when both the creeper option and the chance are on; the bolt is
        // spawned at the creeper's position.
        if (config.creeperEnabled && config.creeperLightningSpawnChance > 0) {
            if (monster instanceof Creeper creeper) {
                if (serverLevel.f_46441_.m_188503_(100) < config.creeperLightningSpawnChance) {
                    LightningBolt lightningBolt = EntityType.f_20465_.m_20615_(serverLevel);
                    if (lightningBolt != null) {
                        lightningBolt.m_6034_(creeper.m_20185_(), creeper.m_20186_(), creeper.m_20189_());
                        lightningBolt.m_20874_(true);
                        serverLevel.m_7967_(lightningBolt);

                        // The bolt is visual only and strikes nothing, so the charge goes into the
                        // creeper's own saved state.
                        CompoundTag creeperTag = new CompoundTag();
                        creeper.m_7380_(creeperTag);
                        creeperTag.m_128379_("powered", true);
                        creeper.m_7378_(creeperTag);
                    }
                }
            }
        }

        // The aggro_added flag persists, so a monster that rejoins does not get a second copy of
        // the target goal. The goal is added at priority 2 once the type's configured level is
        // reached.
        if (!monster.getPersistentData().m_128441_("aggro_added")) {
            boolean shouldAddAggro = false;
            int currentLevel = data.getGlobalMonsterLevel();
            
            if (monster instanceof Piglin && config.piglinAggressiveToPlayer && currentLevel >= config.piglinAggressiveLevel) {
                shouldAddAggro = true;
            } else if (monster instanceof ZombifiedPiglin && config.zombifiedPiglinAggressiveToPlayer && currentLevel >= config.zombifiedPiglinAggressiveLevel) {
                shouldAddAggro = true;
            } else if (monster instanceof EnderMan && config.endermanAggressiveToPlayer && currentLevel >= config.endermanAggressiveLevel) {
                shouldAddAggro = true;
            }
            
            if (shouldAddAggro) {
                monster.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(monster, Player.class, true));
                monster.getPersistentData().m_128379_("aggro_added", true);
            }
        }

        // Three independent chance rolls, each out of 100 against its own config value: gear,
        // positive effects and a totem in the offhand.
        if (config.monsterRandomEquipmentChance > 0) {
            if (serverLevel.f_46441_.m_188503_(100) < config.monsterRandomEquipmentChance) {
                applyRandomEquipment(monster, serverLevel);
            }
        }

        if (config.monsterRandomPositiveEffectChance > 0) {
            if (serverLevel.f_46441_.m_188503_(100) < config.monsterRandomPositiveEffectChance) {
                applyRandomPositiveEffect(monster, serverLevel);
            }
        }

        if (config.monsterTotemOfUndyingChance > 0) {
            if (serverLevel.f_46441_.m_188503_(100) < config.monsterTotemOfUndyingChance) {
                monster.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42747_));

                // The same 0.0f slot setting that every other piece of gear placed by this class
                // gets.
                monster.m_21409_(EquipmentSlot.OFFHAND, 0.0f);
            }
        }

        // Runs whenever the scaling path is reached, so on the first join and on each rejoin at a
        // changed level.
        applyAttackSpeedModifiers(monster, serverLevel, config);
    }
    
    /**
     * Returns at once when all four multipliers are exactly 1.0. Otherwise only the four types
     * tested below get their attack-speed base multiplied; any other mob keeps multiplier 1.0 and
     * is not written.
     */
    private static void applyAttackSpeedModifiers(Mob mob, ServerLevel serverLevel, ApocalypseConfig config) {
        if (config.skeletonAttackSpeedMultiplier == 1.0 && config.blazeAttackSpeedMultiplier == 1.0 &&
            config.ghastAttackSpeedMultiplier == 1.0 && config.shulkerAttackSpeedMultiplier == 1.0) {
            return;
        }
        
        AttributeInstance attackSpeedAttr = mob.m_21051_(Attributes.f_22283_);
        if (attackSpeedAttr != null) {
            double baseAttackSpeed = mob.m_21172_(Attributes.f_22283_);
            double multiplier = 1.0;
            
            if (mob instanceof Skeleton) {
                multiplier = config.skeletonAttackSpeedMultiplier;
            } else if (mob instanceof Blaze) {
                multiplier = config.blazeAttackSpeedMultiplier;
            } else if (mob instanceof Ghast) {
                multiplier = config.ghastAttackSpeedMultiplier;
            } else if (mob instanceof Shulker) {
                multiplier = config.shulkerAttackSpeedMultiplier;
            }
            
            if (multiplier != 1.0) {
                attackSpeedAttr.m_22100_(baseAttackSpeed * multiplier);
            }
        }
    }
    
    /**
     * Picks a column offset by m_188503_(41) − 20 on each axis from playerPos and scans down from
     * m_151558_. It returns the first position that passes m_60795_ while the block below fails it
     * and passes m_60643_ for entityType, or null if the column has none.
     */
    private static BlockPos findSurfacePosition(ServerLevel serverLevel, BlockPos playerPos, EntityType<?> entityType) {
        RandomSource random = serverLevel.f_46441_;
        int offsetX = random.m_188503_(41) - 20;
        int offsetZ = random.m_188503_(41) - 20;

        BlockPos targetPos = playerPos.m_7918_(offsetX, 0, offsetZ);

        int topY = serverLevel.m_151558_();
        BlockPos surfacePos = null;

        for (int y = topY; y > serverLevel.m_141937_(); y--) {
            BlockPos pos = new BlockPos(targetPos.m_123341_(), y, targetPos.m_123343_());
            BlockState state = serverLevel.m_8055_(pos);
            BlockState belowState = serverLevel.m_8055_(pos.m_7495_());

            if (state.m_60795_() && !belowState.m_60795_() &&
                belowState.m_60643_(serverLevel, pos.m_7495_(), entityType)) {
                surfacePos = pos;
                break;
            }
        }

        return surfacePos;
    }

    /**
     * Tries up to five points 64 + m_188503_(65) blocks from the monster in a random direction and
     * returns the first that is outdoors and lit to 10 or more. The point must not be within 2500
     * (50 squared) of any player, nor within 4096 (64 squared) of a player who is indoors. With no
     * players every candidate passes the player checks; five misses return null.
     */
    private static BlockPos findSurfacePositionFarFromPlayers(ServerLevel serverLevel, BlockPos monsterPos) {
        RandomSource random = serverLevel.f_46441_;

        List<BlockPos> playerPositions = new ArrayList<>();
        for (Player player : serverLevel.m_6907_()) {
            playerPositions.add(player.m_20183_());
        }

        for (int attempt = 0; attempt < 5; attempt++) {
            int distance = 64 + random.m_188503_(65);
            double angle = random.m_188500_() * Math.PI * 2;

            // The int cast truncates toward zero, so the real distance can fall up to one block
            // short on each axis.
            int offsetX = (int)(Math.cos(angle) * distance);
            int offsetZ = (int)(Math.sin(angle) * distance);

            BlockPos targetPos = monsterPos.m_7918_(offsetX, 0, offsetZ);

            boolean farFromAllPlayers = true;
            for (BlockPos playerPos : playerPositions) {
                if (targetPos.m_123331_(playerPos) < 2500) {
                    farFromAllPlayers = false;
                    break;
                }
            }

            if (farFromAllPlayers) {
                // The top of the heightmap column is used as the spawn height; at or below
                // m_141937_ the column has nothing to stand on.
                int surfaceY = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING, targetPos.m_123341_(), targetPos.m_123343_());

                if (surfaceY > serverLevel.m_141937_()) {
                    BlockPos surfacePos = new BlockPos(targetPos.m_123341_(), surfaceY, targetPos.m_123343_());

                    int lightLevel = serverLevel.m_46803_(surfacePos);
                    if (lightLevel >= 10) {
                        if (!isIndoor(serverLevel, surfacePos)) {
                            boolean safeFromIndoors = true;
                            for (BlockPos playerPos : playerPositions) {
                                if (isIndoor(serverLevel, playerPos)) {
                                    if (surfacePos.m_123331_(playerPos) < 4096) {
                                        safeFromIndoors = false;
                                        break;
                                    }
                                }
                            }

                            if (safeFromIndoors) {
                                return surfacePos;
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Open means the three blocks above pass m_60795_ and at least 4 of the 8 neighbours at the
     * same height do too. A spot against a straight wall with 5 open neighbours passes; a corner
     * with 3 fails.
     */
    private static boolean isOpenSpace(ServerLevel serverLevel, BlockPos pos) {
        for (int y = 1; y <= 3; y++) {
            BlockPos checkPos = pos.m_6630_(y);
            if (!serverLevel.m_8055_(checkPos).m_60795_()) {
                return false;
            }
        }

        int openSides = 0;
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                if (x == 0 && z == 0) continue;
                BlockPos checkPos = pos.m_7918_(x, 0, z);
                if (serverLevel.m_8055_(checkPos).m_60795_()) {
                    openSides++;
                }
            }
        }

        return openSides >= 4;
    }

    /**
     * Indoor needs a roof, any block failing m_60795_ within 5 above. It also needs walls: at
     * least 6 of the 24 columns around it in a 5 × 5 square with such a block at offsets 0 to 3. A
     * spot under a lone tree canopy has a roof but too few walls and counts as outdoors.
     */
    private static boolean isIndoor(ServerLevel serverLevel, BlockPos pos) {
        boolean hasRoof = false;
        for (int y = 1; y <= 5; y++) {
            BlockPos checkPos = pos.m_6630_(y);
            if (!serverLevel.m_8055_(checkPos).m_60795_()) {
                hasRoof = true;
                break;
            }
        }

        if (!hasRoof) return false;

        int wallCount = 0;
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                if (x == 0 && z == 0) continue;

                for (int y = 0; y <= 3; y++) {
                    BlockPos checkPos = pos.m_7918_(x, y, z);
                    if (!serverLevel.m_8055_(checkPos).m_60795_()) {
                        wallCount++;
                        break;
                    }
                }
            }
        }

        return wallCount >= 6;
    }

    /**
     * 1 + percent/100 × level, the factor a stat gets at a danger level.
     */
    private static float levelMultiplier(double percentPerLevel, int level) {
        return 1.0f + (float)(percentPerLevel / 100.0 * level);
    }

    /**
     * Mirrors the count in onMonsterSpawn with the boss check of isCountableMonster alone: a
     * monster that died was counted alive when it joined, but is no longer alive when it leaves.
     */
    @SubscribeEvent
    public static void onMonsterLeave(EntityLeaveLevelEvent event) {
        if (event.getEntity() instanceof Monster) {
            Monster monster = (Monster) event.getEntity();
            if (!(monster.m_9236_() instanceof ServerLevel)) return;
            if (!isBossEntity(monster)) {
                decrementHostileCount();
            }
        }
    }

    /**
     * Applies the configured death penalty to the shared danger level whenever any player dies,
     * then tells every player.
     */
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Player)) return;

        Player player = (Player) event.getEntity();
        Level level = player.m_9236_();

        if (!(level instanceof ServerLevel)) return;
        ServerLevel serverLevel = (ServerLevel) level;

        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        if (!config.enabled) return;

        ApocalypseDataManager data = ApocalypseDataManager.get(serverLevel);
        if (!data.isGameStarted()) return;

        int currentLevel = data.getGlobalMonsterLevel();
        // Ticks per level: 10 minutes gives 10 × 60 × 20 = 12000.
        long levelIntervalTicks = config.levelUpTimeMinutes * 60L * 20L;

        // RESET keeps the current level but discards progress within it. At level 3 with 12000
        // ticks per level the time becomes 36000 ticks and the clock is re-anchored to 36000 ×
        // 1000 / 20 = 1800000 ms.
        if ("RESET".equalsIgnoreCase(config.deathPenaltyMode)) {
            long accumulatedTime = currentLevel * levelIntervalTicks;
            data.setWorldAccumulatedTime(accumulatedTime);
            resetGameStartTime(currentLevel * levelIntervalTicks * 1000L / 20L);

            // Accumulated time is an exact multiple of the interval, so this gives back
            // currentLevel.
            int newLevel = (int)(accumulatedTime / levelIntervalTicks);
            data.setGlobalMonsterLevel(newLevel);

            for (Player onlinePlayer : serverLevel.m_7654_().m_6846_().m_11314_()) {
                if (onlinePlayer instanceof ServerPlayer serverPlayer) {
                    long currentWorldTime = serverLevel.m_46468_();
                    ModNetwork.INSTANCE.sendTo(
                        new DangerLevelSyncPacket(newLevel, accumulatedTime, currentWorldTime, data.isGameStarted()),
                        serverPlayer.f_8906_.f_9742_,
                        NetworkDirection.PLAY_TO_CLIENT
                    );

                    String playerName = player.m_7755_().getString();
                    var message = Component.m_237113_("§c玩家 " + playerName + " 死亡，计时器已重置！");
                    serverPlayer.m_213846_(message);
                }
            }
        } else {
            // Any other mode removes deathPenalty levels; 0 or less disables it, and a player
            // dying at level 0 changes nothing.
            int penalty = config.deathPenalty;
            if (penalty <= 0) return;

            if (currentLevel > 0) {
                data.decreaseGlobalMonsterLevel(penalty);
                int newLevel = data.getGlobalMonsterLevel();

                // Time and clock are set to the start of the new, lower level, so the wall-clock
                // timer in onWorldTick counts on from there instead of jumping back up.
                long newAccumulatedTime = newLevel * levelIntervalTicks;
                data.setWorldAccumulatedTime(newAccumulatedTime);

                resetGameStartTime(newLevel * levelIntervalTicks * 1000L / 20L);

                for (Player onlinePlayer : serverLevel.m_7654_().m_6846_().m_11314_()) {
                    if (onlinePlayer instanceof ServerPlayer serverPlayer) {
                        long currentWorldTime = serverLevel.m_46468_();
                        ModNetwork.INSTANCE.sendTo(
                            new DangerLevelSyncPacket(newLevel, newAccumulatedTime, currentWorldTime, data.isGameStarted()),
                            serverPlayer.f_8906_.f_9742_,
                            NetworkDirection.PLAY_TO_CLIENT
                        );

                        String playerName = player.m_7755_().getString();
                        var message = Component.m_237110_("chat.dayx.player_death",
                            playerName, newLevel);
                        serverPlayer.m_213846_(message);
                    }
                }
            }
        }
    }

    /**
     * At or above creeperExplodeOnDeathLevel a dying creeper explodes there and then (power 3, as its
     * own blast); the ignited flag blocks a second explosion if the event fires again.
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Creeper)) return;
        
        Creeper creeper = (Creeper) event.getEntity();
        Level level = creeper.m_9236_();
        
        if (!(level instanceof ServerLevel)) return;
        ServerLevel serverLevel = (ServerLevel) level;
        
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        if (!config.enabled || !config.creeperEnabled || !config.creeperExplodeOnDeath) return;

        ApocalypseDataManager data = ApocalypseDataManager.get(serverLevel);
        int currentLevel = data.getGlobalMonsterLevel();

        if (currentLevel < config.creeperExplodeOnDeathLevel) return;

        if (creeper.getPersistentData().m_128471_("ignited")) return;
        
        creeper.getPersistentData().m_128379_("ignited", true);
        serverLevel.m_255391_(creeper, creeper.m_20185_(), creeper.m_20186_(), creeper.m_20189_(), 3.0F, false, Level.ExplosionInteraction.MOB);
    }
    
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Creeper)) return;
        
        Creeper creeper = (Creeper) event.getEntity();
        Level level = creeper.m_9236_();
        
        if (!(level instanceof ServerLevel)) return;
        ServerLevel serverLevel = (ServerLevel) level;
        
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        if (!config.enabled || !config.creeperEnabled) return;

        ApocalypseDataManager data = ApocalypseDataManager.get(serverLevel);
        int currentLevel = data.getGlobalMonsterLevel();

        boolean alwaysInvulnerable = config.creeperAlwaysInvulnerable && currentLevel >= config.creeperAlwaysInvulnerableLevel;
        boolean invulnerableWhileCharging = config.creeperInvulnerableWhileCharging && currentLevel >= config.creeperInvulnerableWhileChargingLevel;

        if (!alwaysInvulnerable && !invulnerableWhileCharging) return;

        // Charging means a positive Swell value in the persistent data or a positive m_32310_().
        boolean isCharging = creeper.getPersistentData().m_128451_("Swell") > 0 || creeper.m_32310_() > 0;

        boolean shouldCancel = false;
        // Both options together cancel all damage. Only always-invulnerable cancels damage while
        // not charging, leaving a charging creeper hittable. Only while-charging cancels damage
        // just during the charge.
        if (alwaysInvulnerable && invulnerableWhileCharging) {
            shouldCancel = true;
        } else if (alwaysInvulnerable) {
            shouldCancel = !isCharging;
        } else if (invulnerableWhileCharging) {
            shouldCancel = isCharging;
        }

        if (shouldCancel) {
            event.setCanceled(true);
        }
    }

    /**
     * Checks the victory level for each server player every tick. hasPlayerWon is keyed by UUID,
     * so a player gets the message once, and the shutdown then stops the checks by clearing the
     * started flag.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer)) return;
        ServerPlayer player = (ServerPlayer) event.player;
        
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        if (!config.enabled) return;
        
        ServerLevel serverLevel = player.m_284548_();
        ApocalypseDataManager data = ApocalypseDataManager.get(serverLevel);
        if (!data.isGameStarted()) return;

        int currentLevel = data.getGlobalMonsterLevel();
        if (currentLevel >= config.victoryDangerLevel && !data.hasPlayerWon(player.m_20148_())) {
            data.setPlayerVictory(player.m_20148_(), true);

            var message = Component.m_237110_("chat.dayx.victory_achieved",
                config.victoryDangerLevel);
            player.m_213846_(message);

            shutdownGameAfterVictory(serverLevel, data);
        }
    }

    /**
     * Ends the game after a win: level and time go to 0, clients are told the game stopped, and
     * each player is shown how to start again.
     */
    private static void shutdownGameAfterVictory(ServerLevel serverLevel, ApocalypseDataManager data) {
        data.setGlobalMonsterLevel(0);
        data.setWorldAccumulatedTime(0);

        // resetTimer sets the started flag to true, so the false has to come after it; in the
        // other order the game would keep running at level 0.
        resetTimer(serverLevel);
        data.setGameStarted(false);

        for (ServerPlayer player : serverLevel.m_7654_().m_6846_().m_11314_()) {
            long currentWorldTime = serverLevel.m_46468_();
            ModNetwork.INSTANCE.sendTo(
                new DangerLevelSyncPacket(0, 0, currentWorldTime, false),
                player.f_8906_.f_9742_,
                NetworkDirection.PLAY_TO_CLIENT
            );

            player.m_213846_(Component.m_237115_("chat.dayx.victory_shutdown"));
            player.m_213846_(Component.m_237115_("chat.dayx.welcome.how_to_start"));
        }
    }

    /**
     * Sets level and time to 0 and re-anchors the clock at now, without touching the started flag,
     * which is sent to clients as it stands.
     */
    private static void resetApocalypseState(ServerLevel serverLevel, ApocalypseDataManager data) {
        data.setGlobalMonsterLevel(0);
        data.setWorldAccumulatedTime(0);

        for (ServerPlayer player : serverLevel.m_7654_().m_6846_().m_11314_()) {
            long currentWorldTime = serverLevel.m_46468_();
            ModNetwork.INSTANCE.sendTo(
                new DangerLevelSyncPacket(0, 0, currentWorldTime, data.isGameStarted()),
                player.f_8906_.f_9742_,
                NetworkDirection.PLAY_TO_CLIENT
            );

            player.m_213846_(Component.m_237115_("chat.dayx.state_reset"));
        }

        lastCheckTime = 0;
        gameStartTimeMillis = System.currentTimeMillis();
    }

    /**
     * Greets the joining player and brings them up to date: danger level, live beams, the full
     * config as JSON, any init progress, their coins, the start backpack and a gun-pack scan.
     */
    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer)) return;
        ServerPlayer player = (ServerPlayer) event.getEntity();
        ServerLevel serverLevel = player.m_284548_();

        ApocalypseDataManager data = ApocalypseDataManager.get(serverLevel);
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();

        if (!data.isGameStarted()) {
            player.m_213846_(Component.m_237115_("chat.dayx.welcome.title"));
            player.m_213846_(Component.m_237115_("chat.dayx.welcome.line1"));
            player.m_213846_(Component.m_237115_("chat.dayx.welcome.line2"));
            player.m_213846_(Component.m_237115_("chat.dayx.welcome.line3"));
            player.m_213846_(Component.m_237115_("chat.dayx.welcome.separator"));
            player.m_213846_(Component.m_237115_("chat.dayx.welcome.how_to_start"));
            player.m_213846_(Component.m_237115_("chat.dayx.welcome.shop_tip"));
            player.m_213846_(Component.m_237115_("chat.dayx.welcome.tip"));
            player.m_213846_(Component.m_237115_("chat.dayx.welcome.separator"));
        } else {
            int currentLevel = data.getGlobalMonsterLevel();
            player.m_213846_(Component.m_237110_("chat.dayx.welcome_back", currentLevel));
        }

        int dangerLevel = data.getGlobalMonsterLevel();
        long accumulatedTime = data.getWorldAccumulatedTime();

        // Any join re-anchors the shared clock to the start of the current level, dropping
        // progress inside it for everyone. At level 4 with 10-minute levels the elapsed time
        // becomes 2400000 ms.
        resetGameStartTime((long)dangerLevel * config.levelUpTimeMinutes * 60L * 1000L);

        long currentWorldTime = serverLevel.m_46468_();
        boolean gameStarted = data.isGameStarted();
        ModNetwork.INSTANCE.sendTo(
            new DangerLevelSyncPacket(dangerLevel, accumulatedTime, currentWorldTime, gameStarted),
            player.f_8906_.f_9742_,
            NetworkDirection.PLAY_TO_CLIENT
        );

        syncActiveBeamsToPlayer(serverLevel, player);

        // The config object is serialised with Gson and sent whole; a failure is printed and the
        // join goes on without it.
        try {
            Gson gson = new Gson();
            String configJson = gson.toJson(config);
            ModNetwork.INSTANCE.sendTo(
                new ConfigSyncPacket(configJson),
                player.f_8906_.f_9742_,
                NetworkDirection.PLAY_TO_CLIENT
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (GameCommand.isInitializing()) {
            ModNetwork.INSTANCE.sendTo(
                new GameInitProgressPacket(0, "正在准备...", false),
                player.f_8906_.f_9742_,
                NetworkDirection.PLAY_TO_CLIENT
            );
        }

        int playerCoins = PlayerShopData.getCoins(player);
        ModNetwork.INSTANCE.sendTo(
            new PlayerCoinsSyncPacket(playerCoins),
            player.f_8906_.f_9742_,
            NetworkDirection.PLAY_TO_CLIENT
        );

        // The backpack is given only in a running game; giveBackpackToPlayerIfNotExists makes sure
        // a player receives it once.
        if (data.isGameStarted() && config.giveBackpackOnStart) {
            giveBackpackToPlayerIfNotExists(player);
        }

        if (TaczIntegration.isTaczLoaded()) {
            player.m_213846_(Component.m_237115_("chat.dayx.tacz.detected"));

            List<String> gunPacks = detectGunPacks();
            if (!gunPacks.isEmpty()) {
                for (String pack : gunPacks) {
                    player.m_213846_(Component.m_237110_("chat.dayx.tacz.gunpack_detected", pack));
                }
            } else {
                player.m_213846_(Component.m_237115_("chat.dayx.tacz.no_gunpack"));
            }
            player.m_213846_(Component.m_237115_("chat.dayx.tacz.info"));
        }
    }

    /**
     * Lists the display names of mods, other than the two skipped ids, that register an item whose
     * path contains one of six gun words. Every registered item is scanned for every mod, and any
     * exception ends the scan with the names found so far.
     */
    private static List<String> detectGunPacks() {
        List<String> packs = new ArrayList<>();
        try {
            ModList modList = ModList.get();

            for (IModInfo modInfo : modList.getMods()) {
                String modId = modInfo.getModId();
                String modName = modInfo.getDisplayName();

                if (modId.equals("tacz") || modId.equals("dayxapocalypse")) {
                    continue;
                }

                var items = ForgeRegistries.ITEMS.getEntries();
                boolean hasTaczGuns = false;

                for (var entry : items) {
                    String namespace = entry.getKey().m_135782_().m_135827_();
                    if (namespace.equals(modId)) {
                        String path = entry.getKey().m_135782_().m_135815_();
                        if (path.contains("gun") || path.contains("rifle") || path.contains("pistol") ||
                            path.contains("sniper") || path.contains("smg") || path.contains("shotgun")) {
                            hasTaczGuns = true;
                            break;
                        }
                    }
                }

                if (hasTaczGuns) {
                    packs.add(modName);
                }
            }
        } catch (Exception e) {
        }
        return packs;
    }

    @SubscribeEvent
    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        if (!(event.getEntity().m_9236_() instanceof ServerLevel)) return;
        
        ServerLevel serverLevel = (ServerLevel) event.getEntity().m_9236_();
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        if (!config.enabled) return;
        
        LivingEntity target = event.getNewTarget();

        if (event.getEntity() instanceof Animal && config.animalsRetaliate) {
            ApocalypseDataManager data = ApocalypseDataManager.get(serverLevel);
            if (data.getGlobalMonsterLevel() >= config.animalsRetaliateLevel) {
                if (target instanceof Player) return;
            }
        }

        if (target instanceof Player) {
            ApocalypseDataManager data = ApocalypseDataManager.get(serverLevel);
            int currentLevel = data.getGlobalMonsterLevel();
            
            if (event.getEntity() instanceof Piglin && config.piglinAggressiveToPlayer && currentLevel >= config.piglinAggressiveLevel) {
                return;
            } else if (event.getEntity() instanceof ZombifiedPiglin && config.zombifiedPiglinAggressiveToPlayer && currentLevel >= config.zombifiedPiglinAggressiveLevel) {
                return;
            } else if (event.getEntity() instanceof EnderMan && config.endermanAggressiveToPlayer && currentLevel >= config.endermanAggressiveLevel) {
                return;
            }
        }
    }
    
    /**
     * Each of the five slots gets a piece with a separate coin flip, m_188501_() below 0.5f, so a
     * monster can end up with none or all five.
     */
    private static void applyRandomEquipment(Monster monster, ServerLevel serverLevel) {
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.MAINHAND};

        for (EquipmentSlot slot : slots) {
            if (serverLevel.f_46441_.m_188501_() < 0.5f) {
                ItemStack equipment = getRandomEquipmentForSlot(slot, serverLevel);
                if (!equipment.m_41619_()) {
                    monster.m_8061_(slot, equipment);

                    monster.m_21409_(slot, 0.0f);
                }
            }
        }
    }
    
    /**
     * Armor slots choose among 4 items and the main hand among 5; any other slot gets the empty
     * stack, which the caller skips.
     */
    private static ItemStack getRandomEquipmentForSlot(EquipmentSlot slot, ServerLevel serverLevel) {
        switch (slot) {
            case HEAD:
                switch (serverLevel.f_46441_.m_188503_(4)) {
                    case 0: return new ItemStack(Items.f_42407_);
                    case 1: return new ItemStack(Items.f_42468_);
                    case 2: return new ItemStack(Items.f_42476_);
                    default: return new ItemStack(Items.f_42472_);
                }
            case CHEST:
                switch (serverLevel.f_46441_.m_188503_(4)) {
                    case 0: return new ItemStack(Items.f_42408_);
                    case 1: return new ItemStack(Items.f_42469_);
                    case 2: return new ItemStack(Items.f_42477_);
                    default: return new ItemStack(Items.f_42473_);
                }
            case LEGS:
                switch (serverLevel.f_46441_.m_188503_(4)) {
                    case 0: return new ItemStack(Items.f_42462_);
                    case 1: return new ItemStack(Items.f_42470_);
                    case 2: return new ItemStack(Items.f_42478_);
                    default: return new ItemStack(Items.f_42474_);
                }
            case FEET:
                switch (serverLevel.f_46441_.m_188503_(4)) {
                    case 0: return new ItemStack(Items.f_42463_);
                    case 1: return new ItemStack(Items.f_42471_);
                    case 2: return new ItemStack(Items.f_42479_);
                    default: return new ItemStack(Items.f_42475_);
                }
            case MAINHAND:
                switch (serverLevel.f_46441_.m_188503_(5)) {
                    case 0: return new ItemStack(Items.f_42420_);
                    case 1: return new ItemStack(Items.f_42425_);
                    case 2: return new ItemStack(Items.f_42383_);
                    case 3: return new ItemStack(Items.f_42430_);
                    default: return new ItemStack(Items.f_42388_);
                }
            default:
                return ItemStack.f_41583_;
        }
    }
    
    /**
     * Builds six candidate effects, four of them with amplifier m_188503_(2), then applies 1 +
     * m_188503_(2) picks. The same effect can be picked twice. Each is copied with two false flags
     * and the same infinite duration.
     */
    private static void applyRandomPositiveEffect(Monster monster, ServerLevel serverLevel) {
        MobEffectInstance[] positiveEffects = {
                new MobEffectInstance(MobEffects.f_19600_, Integer.MAX_VALUE, serverLevel.f_46441_.m_188503_(2)),
                new MobEffectInstance(MobEffects.f_19596_, Integer.MAX_VALUE, serverLevel.f_46441_.m_188503_(2)),
                new MobEffectInstance(MobEffects.f_19605_, Integer.MAX_VALUE, 0),
                new MobEffectInstance(MobEffects.f_19617_, Integer.MAX_VALUE, serverLevel.f_46441_.m_188503_(2)),
                new MobEffectInstance(MobEffects.f_19607_, Integer.MAX_VALUE, 0),
                new MobEffectInstance(MobEffects.f_19603_, Integer.MAX_VALUE, serverLevel.f_46441_.m_188503_(2))
        };

        int effectCount = 1 + serverLevel.f_46441_.m_188503_(2);
        for (int i = 0; i < effectCount; i++) {
            MobEffectInstance effect = positiveEffects[serverLevel.f_46441_.m_188503_(positiveEffects.length)];
            monster.m_7292_(new MobEffectInstance(effect.m_19544_(), effect.m_19557_(), effect.m_19564_(), false, false));
        }
    }

    /**
     * Rolls each newly loaded chunk once for a loot chest. Winners are queued rather than placed
     * here, and processChestSpawnQueue places them during level ticks.
     */
    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        LevelAccessor levelAccessor = event.getLevel();
        if (!(levelAccessor instanceof ServerLevel)) return;
        
        ServerLevel serverLevel = (ServerLevel) levelAccessor;
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        if (!config.enabled || config.lootChestSpawnChance <= 0) return;
        
        ApocalypseDataManager data = ApocalypseDataManager.get(serverLevel);
        if (!data.isGameStarted()) return;
        
        ChunkAccess chunk = event.getChunk();

        int chunkX = chunk.m_7697_().f_45578_;
        int chunkZ = chunk.m_7697_().f_45579_;
        // Packs both coordinates into one long: chunk (-1, 2) gives 0xFFFFFFFF00000002. The mask
        // stops a negative z from sign-filling the x half.
        long chunkId = ((long)chunkX << 32) | (chunkZ & 0xFFFFFFFFL);

        // A chunk already recorded in saved data is copied into the session set so later loads
        // stop at the quicker check below.
        if (data.isLootChunkProcessed(chunkId)) {
            processedChunks.add(chunkId);
            return;
        }

        if (processedChunks.contains(chunkId)) return;

        // A chunk that loses the roll is recorded too, so it is never rolled again.
        if (serverLevel.f_46441_.m_188503_(100) >= config.lootChestSpawnChance) {
            processedChunks.add(chunkId);
            data.markLootChunkProcessed(chunkId);
            return;
        }
        
        // The chunk is recorded when it wins, not when its chests are placed, so a task dropped
        // from the queue is not rolled again.
        processedChunks.add(chunkId);
        data.markLootChunkProcessed(chunkId);

        // The task reads lootChestCountPerChunk from the captured config when it runs; each chest
        // is an independent placement attempt that can fail.
        chestSpawnQueue.add(() -> {
            int chestCount = config.lootChestCountPerChunk;
            for (int i = 0; i < chestCount; i++) {
                spawnLootChestInChunk(serverLevel, chunk);
            }
        });
    }
    
    /**
     * Unloading any server level clears the shared event state, the chest queue and the chunk set.
     * A reloaded world therefore starts with no pending horde or airstrike, and chunks already
     * recorded are restored from saved data on their next load.
     */
    @SubscribeEvent
    public static void onWorldUnload(LevelEvent.Unload event) {
        if (!(event.getLevel() instanceof ServerLevel)) return;

        processedChunks.clear();
        chestSpawnQueue.clear();
        chestsSpawnedThisTick = 0;
        zombieHordeActive = false;
        zombieHordeStartTime = 0;
        lastZombieHordeSpawnTime = 0;
        currentZombieHordeLevel = 0;
        hordeScheduledTime = 0;
        totalMonsterKills = 0;
        undeadArmyActive = false;
        airstrikeActive = false;
        airstrikeTargetPlayers = null;
        airstrikeScheduledTime = 0;
        lastRandomEventLevel = 0;
        triggeredEvents.clear();

        endlessHordeActive = false;
        endlessHordeStartTime = 0;
        endlessHordeLastSpawnTime = 0;
        endlessHordeInInterval = false;
        endlessHordeIntervalEndTime = 0;
        endlessHordeWarningSent = false;
    }
    
    /**
     * Runs at most maxPerTick tasks each tick, with a cap that grows with the backlog. The
     * ignore-updates switch is turned off again in finally even if a task throws.
     */
    private static void processChestSpawnQueue(ServerLevel serverLevel) {
        chestsSpawnedThisTick = 0;

        int queueSize = chestSpawnQueue.size();
        // Queue sizes above 100 run 20 tasks, above 20 run 10, and anything smaller runs
        // MAX_CHESTS_PER_TICK: 150 queued gives 20, 50 gives 10, 8 gives 5.
        int maxPerTick = queueSize > 100 ? 20 : queueSize > 20 ? 10 : MAX_CHESTS_PER_TICK;

        BlockEntityUpdateHelper.setIgnoreUpdates(true);
        try {
            while (!chestSpawnQueue.isEmpty() && chestsSpawnedThisTick < maxPerTick) {
                Runnable task = chestSpawnQueue.poll();
                if (task != null) {
                    try {
                        task.run();
                        // Counts tasks, not chests; a task that throws is not counted, so the loop
                        // can still run a full quota of successful tasks.
                        chestsSpawnedThisTick++;
                    } catch (Exception e) {

                    }
                }
            }
        } finally {
            BlockEntityUpdateHelper.setIgnoreUpdates(false);
        }
    }
    
    /**
     * Reads only the session set, not saved data, so it can miss chunks recorded in an earlier
     * session that have not loaded since.
     */
    public static boolean isChunkProcessed(long chunkId) {
        return processedChunks.contains(chunkId);
    }

    /**
     * Adds to the session set only; the saved record is untouched.
     */
    public static void markChunkAsProcessed(long chunkId) {
        processedChunks.add(chunkId);
    }

    public static void spawnLootChestInChunkStatic(ServerLevel serverLevel, ChunkAccess chunk) {
        spawnLootChestInChunk(serverLevel, chunk);
    }
    
    /**
     * Places one chest at a random column of the chunk, on the heightmap top or up to five blocks
     * higher. It gives up when no spot has a solid block under it. The chest gets a random loot
     * table from LOOT_TABLES with a fresh seed.
     */
    private static void spawnLootChestInChunk(ServerLevel serverLevel, ChunkAccess chunk) {
        RandomSource random = serverLevel.f_46441_;

        int chunkX = chunk.m_7697_().f_45578_;
        int chunkZ = chunk.m_7697_().f_45579_;

        int localX = random.m_188503_(16);
        int localZ = random.m_188503_(16);
        // Local column to world column: chunk -2 with local 5 gives -32 + 5 = -27.
        int worldX = chunkX * 16 + localX;
        int worldZ = chunkZ * 16 + localZ;

        int surfaceY = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING, worldX, worldZ);

        if (surfaceY <= serverLevel.m_141937_()) return;

        BlockPos chestPos = new BlockPos(worldX, surfaceY, worldZ);
        
        BlockState currentState = serverLevel.m_8055_(chestPos);

        // A non-replaceable top block sends the search upward; with no spot in six tries the chest
        // is skipped.
        if (!isReplaceableBlock(currentState)) {
            chestPos = findValidPlacementPosition(serverLevel, chestPos);
            if (chestPos == null) return;
            currentState = serverLevel.m_8055_(chestPos);
        }

        if (!currentState.m_60795_() && !isReplaceableBlock(currentState)) return;

        BlockState belowState = serverLevel.m_8055_(chestPos.m_7495_());
        // The block below must pass m_280296_ and must not pass m_60795_.
        if (!belowState.m_280296_() || belowState.m_60795_()) return;

        // A replaceable block such as a snow layer is removed first, then the chest is set in its
        // place with flag 3.
        if (isReplaceableBlock(currentState)) {
            serverLevel.m_7471_(chestPos, false);
        }

        ResourceLocation lootTable = getRandomLootTable(random);

        serverLevel.m_7731_(chestPos, Blocks.f_50087_.m_49966_(), 3);

        BlockEntity blockEntity = serverLevel.m_7702_(chestPos);
        if (blockEntity instanceof ChestBlockEntity) {
            ChestBlockEntity chestBE = (ChestBlockEntity) blockEntity;
            chestBE.m_59626_(lootTable, random.m_188505_());
            chestBE.m_6596_();
        }
    }
    
    /**
     * Replaceable means air, a snow layer, one of REPLACEABLE_BLOCKS, or carrying the block tag
     * BlockTags.f_278411_.
     */
    private static boolean isReplaceableBlock(BlockState state) {
        if (state.m_60795_()) return true;

        if (state.m_60734_() instanceof SnowLayerBlock) return true;

        return REPLACEABLE_BLOCKS.contains(state.m_60734_()) ||
               state.m_204336_(BlockTags.f_278411_);
    }
    
    /**
     * Checks six heights, offsets 0 to 5 above startPos, and returns the lowest that is
     * replaceable with a solid, non-empty block beneath; otherwise null.
     */
    private static BlockPos findValidPlacementPosition(ServerLevel serverLevel, BlockPos startPos) {
        for (int yOffset = 0; yOffset <= 5; yOffset++) {
            BlockPos checkPos = startPos.m_6630_(yOffset);
            BlockState state = serverLevel.m_8055_(checkPos);
            BlockState belowState = serverLevel.m_8055_(checkPos.m_7495_());

            boolean isValidPosition = state.m_60795_() || isReplaceableBlock(state);
            boolean hasSolidBelow = belowState.m_280296_() && !belowState.m_60795_();
            
            if (isValidPosition && hasSolidBelow) {
                return checkPos;
            }
        }
        return null;
    }
    
    private static ResourceLocation getRandomLootTable(RandomSource random) {
        return LOOT_TABLES[random.m_188503_(LOOT_TABLES.length)];
    }
    
    /**
     * Queues a horde 1200 ticks ahead, about one minute. The spawn point is chosen only when it
     * starts, and a horde already running or queued makes this a no-op.
     */
    private static void scheduleZombieHorde(ServerLevel serverLevel, int dangerLevel) {
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        if (!config.zombieHordeEnabled || zombieHordeActive || hordeScheduledTime > 0) return;

        hordeScheduledTime = eventTickCount + 1200L;
        hordeWarningSent = false;
        hordeCountdownStarted = false;
        currentZombieHordeLevel = dangerLevel;
    }

    /**
     * Like scheduleZombieHorde but only 200 ticks ahead, with a spawn point announced at once.
     * triggerZombieHorde picks its own point again when the horde starts, so the announced
     * location can differ from the real one.
     */
    public static void triggerManualZombieHorde(ServerLevel serverLevel, int dangerLevel) {
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        if (!config.zombieHordeEnabled || zombieHordeActive || hordeScheduledTime > 0) return;

        hordeScheduledTime = eventTickCount + 200L;
        currentZombieHordeLevel = dangerLevel;
        hordeWarningSent = false;
        hordeCountdownStarted = false;

        if (!serverLevel.m_6907_().isEmpty()) {
            int playerCount = serverLevel.m_6907_().size();
            ServerPlayer targetPlayer;
            if (playerCount == 1) {
                targetPlayer = serverLevel.m_6907_().get(0);
            } else {
                targetPlayer = serverLevel.m_6907_().get(serverLevel.f_46441_.m_188503_(playerCount));
            }

            // A player above ground gets the darkest spot in the radius; one more than two blocks
            // under the heightmap gets their own position.
            if (isPlayerOnSurface(serverLevel, targetPlayer)) {
                zombieHordeSpawnPoint = findDarkestPositionNearPlayer(serverLevel, targetPlayer, config.zombieHordeSpawnRadius);
            } else {
                zombieHordeSpawnPoint = targetPlayer.m_20183_();
            }

            for (Player player : serverLevel.m_6907_()) {
                if (player instanceof ServerPlayer) {
                    var message = Component.m_237113_("§c⚠ §l指令触发的尸潮将在10秒后来临！等级: " + dangerLevel)
                            .m_7220_(Component.m_237113_("\n§7📍 尸潮位置: X=" + zombieHordeSpawnPoint.m_123341_() + " Y=" + zombieHordeSpawnPoint.m_123342_() + " Z=" + zombieHordeSpawnPoint.m_123343_()));
                    ((ServerPlayer) player).m_213846_(message.m_130940_(ChatFormatting.RED));
                }
            }
        }
    }

    public static void triggerManualUndeadArmy(ServerLevel serverLevel) {
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        if (!config.undeadArmyEnabled || undeadArmyActive) return;
        triggerUndeadArmy(serverLevel);
    }

    /**
     * Counts a queued horde down. With 1200 ticks to go the first check sends the chat warning. At
     * 200 ticks the countdown and sound start, the countdown is resent every 20 ticks, and at 0
     * the horde starts. A manual horde begins at 200, so it gets the countdown but no chat
     * warning.
     */
    private static void processZombieHordeWarning(ServerLevel serverLevel, ApocalypseConfig config) {
        if (hordeScheduledTime <= 0) return;

        long timeToHorde = hordeScheduledTime - eventTickCount;

        // The schedule is cleared even when triggerZombieHorde refuses to start, so a refused
        // horde is dropped rather than retried.
        if (timeToHorde <= 0) {
            triggerZombieHorde(serverLevel, currentZombieHordeLevel);
            hordeScheduledTime = 0;
            hordeWarningSent = false;
            hordeCountdownStarted = false;
            return;
        }

        // The window 600 < t ≤ 1200 is met on the first check after a level-up schedule, when t is
        // exactly 1200.
        if (!hordeWarningSent && timeToHorde <= 1200L && timeToHorde > 600L) {
            hordeWarningSent = true;
            for (Player player : serverLevel.m_6907_()) {
                if (player instanceof ServerPlayer) {
                    var message = Component.m_237115_("chat.dayx.zombie_horde_warning");
                    ((ServerPlayer) player).m_213846_(message.m_130940_(ChatFormatting.RED));
                }
            }
        }

        if (!hordeCountdownStarted && timeToHorde <= 200L && timeToHorde > 0L) {
            hordeCountdownStarted = true;
            // At t = 200 this gives 10 seconds, matching the 10-second countdown the clients show.
            int seconds = (int)(timeToHorde / 20);
            for (Player player : serverLevel.m_6907_()) {
                if (player instanceof ServerPlayer) {
                    ModNetwork.INSTANCE.sendTo(
                        new ZombieHordeCountdownPacket(seconds),
                        ((ServerPlayer) player).f_8906_.f_9742_,
                        NetworkDirection.PLAY_TO_CLIENT
                    );
                    ModNetwork.INSTANCE.sendTo(
                        new ZombieHordeWarningSoundPacket("dayx:zombie_horde_warning", 1.0f, 1.0f, 1),
                        ((ServerPlayer) player).f_8906_.f_9742_,
                        NetworkDirection.PLAY_TO_CLIENT
                    );
                }
            }
        }

        // Sends whole seconds on every 20-tick boundary: 180 ticks left gives 9.
        if (hordeCountdownStarted && timeToHorde > 0 && timeToHorde % 20 == 0) {
            int seconds = (int)(timeToHorde / 20);
            for (Player player : serverLevel.m_6907_()) {
                if (player instanceof ServerPlayer) {
                    ModNetwork.INSTANCE.sendTo(
                        new ZombieHordeCountdownPacket(seconds),
                        ((ServerPlayer) player).f_8906_.f_9742_,
                        NetworkDirection.PLAY_TO_CLIENT
                    );
                }
            }
        }
    }
    
    /**
     * Starts a horde: clears the client countdown, shows the active banner, picks one player at
     * random to anchor the spawn point, and names the nearest player in chat. With no players the
     * horde still turns active and waves fall back to each player's position.
     */
    private static void triggerZombieHorde(ServerLevel serverLevel, int dangerLevel) {
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        if (!config.zombieHordeEnabled || zombieHordeActive) return;

        for (Player player : serverLevel.m_6907_()) {
            if (player instanceof ServerPlayer) {
                ModNetwork.INSTANCE.sendTo(
                    new ZombieHordeCountdownPacket(true),
                    ((ServerPlayer) player).f_8906_.f_9742_,
                    NetworkDirection.PLAY_TO_CLIENT
                );
                ModNetwork.INSTANCE.sendTo(
                    new ZombieHordeCountdownPacket("⚠ 尸潮正在发生！ ⚠"),
                    ((ServerPlayer) player).f_8906_.f_9742_,
                    NetworkDirection.PLAY_TO_CLIENT
                );
            }
        }
        // lastZombieHordeSpawnTime at 0 lets processZombieHorde spawn the first wave at once.
        zombieHordeActive = true;
        zombieHordeStartTime = eventTickCount;
        lastZombieHordeSpawnTime = 0;
        currentZombieHordeLevel = dangerLevel;

        if (!serverLevel.m_6907_().isEmpty()) {
            int playerCount = serverLevel.m_6907_().size();
            ServerPlayer targetPlayer;
            if (playerCount == 1) {
                targetPlayer = serverLevel.m_6907_().get(0);
            } else {
                targetPlayer = serverLevel.m_6907_().get(serverLevel.f_46441_.m_188503_(playerCount));
            }

            if (isPlayerOnSurface(serverLevel, targetPlayer)) {
                zombieHordeSpawnPoint = findDarkestPositionNearPlayer(serverLevel, targetPlayer, config.zombieHordeSpawnRadius);
            } else {
                zombieHordeSpawnPoint = targetPlayer.m_20183_();
            }

            // Non-null here, because the player list was just checked to be non-empty.
            ServerPlayer nearestPlayer = findNearestPlayerToPosition(serverLevel, zombieHordeSpawnPoint);
            
            for (Player player : serverLevel.m_6907_()) {
                if (player instanceof ServerPlayer) {
                    var message = Component.m_237110_("chat.dayx.zombie_horde_start", dangerLevel)
                            .m_7220_(Component.m_237113_("\n"))
                            .m_7220_(Component.m_237110_("chat.dayx.zombie_horde.location",
                                    zombieHordeSpawnPoint.m_123341_(), zombieHordeSpawnPoint.m_123342_(), zombieHordeSpawnPoint.m_123343_()))
                            .m_7220_(Component.m_237113_("\n"))
                            .m_7220_(Component.m_237110_("chat.dayx.zombie_horde.nearest_player",
                                    nearestPlayer.m_7755_().getString()));
                    ((ServerPlayer) player).m_213846_(message.m_130940_(ChatFormatting.RED));
                }
            }
        }
    }
    
    /**
     * Ends the horde once its duration has passed; a duration of 0 or less lets it run until the
     * world unloads. Otherwise one wave per player is spawned at each spawn interval.
     */
    private static void processZombieHorde(ServerLevel serverLevel, ApocalypseConfig config) {
        if (!zombieHordeActive) return;

        if (config.zombieHordeDurationSeconds > 0) {
            // Elapsed seconds in whole counted ticks: 2410 ticks since start gives 120.
            long elapsedSeconds = (eventTickCount - zombieHordeStartTime) / 20;
            if (elapsedSeconds >= config.zombieHordeDurationSeconds) {
                for (Player player : serverLevel.m_6907_()) {
                    if (player instanceof ServerPlayer) {
                        ModNetwork.INSTANCE.sendTo(
                            new ZombieHordeWarningSoundPacket("dayx:zombie_horde_warning", 1.0f, 1.0f, 2),
                            ((ServerPlayer) player).f_8906_.f_9742_,
                            NetworkDirection.PLAY_TO_CLIENT
                        );
                    }
                }
                zombieHordeActive = false;
                zombieHordeSpawnPoint = null;
                for (Player player : serverLevel.m_6907_()) {
                    if (player instanceof ServerPlayer) {
                        ModNetwork.INSTANCE.sendTo(
                            new ZombieHordeCountdownPacket(true),
                            ((ServerPlayer) player).f_8906_.f_9742_,
                            NetworkDirection.PLAY_TO_CLIENT
                        );
                    }
                }
                for (Player player : serverLevel.m_6907_()) {
                    if (player instanceof ServerPlayer) {
                        var message = Component.m_237115_("chat.dayx.zombie_horde_end");
                        ((ServerPlayer) player).m_213846_(message.m_130940_(ChatFormatting.GREEN));
                    }
                }
                return;
            }
        }

        if (eventTickCount - lastZombieHordeSpawnTime < config.zombieHordeSpawnIntervalTicks) return;
        lastZombieHordeSpawnTime = eventTickCount;

        // Every player gets a full wave from the shared spawn point aimed at them: wave size 5
        // with 3 players puts 15 mobs in per interval.
        for (Player player : serverLevel.m_6907_()) {
            if (player instanceof ServerPlayer) {
                spawnZombieHordeWave(serverLevel, (ServerPlayer) player, config);
            }
        }
    }
    
    /**
     * Spawns waveSize monsters from the horde list within three blocks of the base. Each is
     * pre-scaled to the current danger level, added to the level and set to target the given
     * player.
     */
    private static void spawnZombieHordeWave(ServerLevel serverLevel, ServerPlayer player, ApocalypseConfig config) {
        RandomSource random = serverLevel.f_46441_;
        int waveSize = config.zombieHordeWaveSize;

        BlockPos spawnBasePos = zombieHordeSpawnPoint;
        if (spawnBasePos == null) {
            spawnBasePos = player.m_20183_();
        }

        ApocalypseDataManager data = ApocalypseDataManager.get(serverLevel);
        int monsterLevel = data.getGlobalMonsterLevel();
        
        float healthMultiplier = 1.0f;
        float damageMultiplier = 1.0f;
        float speedMultiplier = 1.0f;
        float armorMultiplier = 1.0f;
        
        // These multipliers start from 1, unlike the ratio used on rejoin in onMonsterSpawn,
        // because a newly built mob has no earlier level applied.
        if (monsterLevel > 0) {
            healthMultiplier = levelMultiplier(config.monsterHealthIncrease, monsterLevel);
            damageMultiplier = levelMultiplier(config.monsterDamageIncrease, monsterLevel);
            speedMultiplier = levelMultiplier(config.monsterSpeedIncrease, monsterLevel);
            armorMultiplier = levelMultiplier(config.monsterArmorIncrease, monsterLevel);
        }

        for (int i = 0; i < waveSize; i++) {
            // Offsets -3 to 3 on both axes, so each monster lands in the 7 × 7 square around the
            // base.
            int offsetX = random.m_188503_(7) - 3;
            int offsetZ = random.m_188503_(7) - 3;
            int x = spawnBasePos.m_123341_() + offsetX;
            int z = spawnBasePos.m_123343_() + offsetZ;

            // Uses the heightmap top at that column; a column with nothing above m_141937_ falls
            // back to the base's own height.
            int y = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z);
            if (y <= serverLevel.m_141937_()) {
                y = spawnBasePos.m_123342_();
            }

            BlockPos spawnPos = new BlockPos(x, y, z);

            EntityType<?> entityType = getRandomHordeMonster(random);
            Mob monster = (Mob) entityType.m_20615_(serverLevel);

            if (monster != null) {
                monster.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5,
                        random.m_188501_() * 360, 0);

                if (monsterLevel > 0) {
                    // Marked as scaled at this level, so onMonsterSpawn does not scale it again when it joins.
                    monster.getPersistentData().m_128379_("apocalypse_applied", true);
                    monster.getPersistentData().m_128405_("apocalypse_level", monsterLevel);
                    if (monster.m_21051_(Attributes.f_22276_) != null) {
                        monster.m_21051_(Attributes.f_22276_).m_22100_(monster.m_21233_() * healthMultiplier);
                    }
                    // Health is clamped to the max, so it is set after the max is raised
                    monster.m_21153_(monster.m_21233_() * healthMultiplier);

                    if (monster.m_21051_(Attributes.f_22281_) != null) {
                        monster.m_21051_(Attributes.f_22281_).m_22100_(monster.m_21172_(Attributes.f_22281_) * damageMultiplier);
                    }

                    if (monster.m_21051_(Attributes.f_22279_) != null) {
                        monster.m_21051_(Attributes.f_22279_).m_22100_(monster.m_21172_(Attributes.f_22279_) * speedMultiplier);
                    }

                    if (monster.m_21051_(Attributes.f_22284_) != null) {
                        monster.m_21051_(Attributes.f_22284_).m_22100_(monster.m_21172_(Attributes.f_22284_) * armorMultiplier);
                    }
                }
                
                serverLevel.m_7967_(monster);

                // The target is set after the add, so every monster of this wave goes for the
                // player the wave was spawned for.
                monster.m_6710_(player);
            }
        }
    }

    /**
     * On the surface means no more than two blocks below the heightmap top: with a top of 70, a
     * player at 68 is on the surface and one at 67 is not.
     */
    private static boolean isPlayerOnSurface(ServerLevel serverLevel, ServerPlayer player) {
        BlockPos playerPos = player.m_20183_();
        int surfaceY = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING, playerPos.m_123341_(), playerPos.m_123343_());
        return playerPos.m_123342_() >= surfaceY - 2;
    }
    
    private static BlockPos findDarkestPositionNearPlayer(ServerLevel serverLevel, ServerPlayer player, int searchRadius) {
        BlockPos playerPos = player.m_20183_();
        return findDarkestPositionNearPosition(serverLevel, playerPos, searchRadius);
    }

    /**
     * Scans the disc of columns within searchRadius and returns the heightmap-top position with
     * the lowest light that holds no fluid. Light 0 ends the scan early. Ties keep the first
     * found, and centerPos comes back when no column qualifies. Radius 2 checks 13 columns.
     */
    private static BlockPos findDarkestPositionNearPosition(ServerLevel serverLevel, BlockPos centerPos, int searchRadius) {
        int minLightLevel = 16;
        BlockPos darkestPos = centerPos;

        for (int x = -searchRadius; x <= searchRadius; x++) {
            for (int z = -searchRadius; z <= searchRadius; z++) {
                if (x * x + z * z <= searchRadius * searchRadius) {
                    int checkX = centerPos.m_123341_() + x;
                    int checkZ = centerPos.m_123343_() + z;

                    int y = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING, checkX, checkZ);
                    if (y <= serverLevel.m_141937_()) continue;

                    BlockPos checkPos = new BlockPos(checkX, y, checkZ);

                    FluidState fluidState = serverLevel.m_6425_(checkPos);
                    if (!fluidState.m_76178_()) continue;

                    BlockState blockState = serverLevel.m_8055_(checkPos);
                    if (blockState.m_60734_() instanceof LiquidBlock) continue;

                    int lightLevel = serverLevel.m_46803_(checkPos);
                    // The start value 16 lets any light level from 0 to 15 win the first
                    // comparison.
                    if (lightLevel < minLightLevel) {
                        minLightLevel = lightLevel;
                        darkestPos = checkPos;

                        if (lightLevel == 0) {
                            return checkPos;
                        }
                    }
                }
            }
        }

        return darkestPos;
    }

    /**
     * Returns the player closest to pos, comparing m_82554_ distances from each player to the
     * point given by pos.m_252807_(); null only when the level has no players.
     */
    private static ServerPlayer findNearestPlayerToPosition(ServerLevel serverLevel, BlockPos pos) {
        ServerPlayer nearestPlayer = null;
        double minDistance = Double.MAX_VALUE;

        for (ServerPlayer player : serverLevel.m_6907_()) {
            double distance = player.m_20182_().m_82554_(pos.m_252807_());
            if (distance < minDistance) {
                minDistance = distance;
                nearestPlayer = player;
            }
        }

        if (nearestPlayer == null && !serverLevel.m_6907_().isEmpty()) {
            nearestPlayer = serverLevel.m_6907_().get(0);
        }

        return nearestPlayer;
    }
    
    /**
     * Picks uniformly from the cached horde list, rebuilding it after 30000 ms of real time. When
     * the list is empty it picks from four fixed vanilla types instead.
     */
    private static EntityType<?> getRandomHordeMonster(RandomSource random) {
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        long currentTime = System.currentTimeMillis();

        boolean cacheValid = cachedHordeMonsters != null && (currentTime - lastCacheUpdateTime) < CACHE_UPDATE_INTERVAL;

        if (!cacheValid) {
            cachedHordeMonsters = buildHordeMonsterList(config);
            lastCacheUpdateTime = currentTime;
        }
        
        if (cachedHordeMonsters.isEmpty()) {
            EntityType<?>[] defaultUndead = {
                EntityType.f_20501_,
                EntityType.f_20524_,
                EntityType.f_20458_,
                EntityType.f_20562_
            };
            return defaultUndead[random.m_188503_(defaultUndead.length)];
        }
        
        return cachedHordeMonsters.get(random.m_188503_(cachedHordeMonsters.size()));
    }

    /**
     * Collects every MONSTER-category type whose lower-cased description id contains one of the
     * undead words, or both piglin and zombif. Types outside the minecraft namespace are dropped
     * unless zombieHordeIncludeModUndead is set. Types judged to be bosses are dropped too.
     */
    private static List<EntityType<?>> buildHordeMonsterList(ApocalypseConfig config) {
        List<EntityType<?>> undeadTypes = new ArrayList<>();

        for (EntityType<?> entityType : ForgeRegistries.ENTITY_TYPES.getValues()) {

            if (entityType.m_20674_() != MobCategory.MONSTER) {
                continue;
            }

            try {
                String entityName = entityType.m_20675_().toLowerCase();
                boolean isUndead =
                    entityName.contains("zombie") ||
                    entityName.contains("skeleton") ||
                    entityName.contains("husk") ||
                    entityName.contains("drowned") ||
                    entityName.contains("stray") ||
                    entityName.contains("wither") ||
                    entityName.contains("phantom") ||
                    entityName.contains("zoglin") ||
                    (entityName.contains("piglin") && entityName.contains("zombif"));

                if (isUndead) {

                    if (!config.zombieHordeIncludeModUndead) {
                        ResourceLocation entityKey = ForgeRegistries.ENTITY_TYPES.getKey(entityType);
                        if (entityKey != null && !entityKey.m_135827_().equals("minecraft")) {
                            continue;
                        }
                    }

                    boolean isBoss = entityName.contains("warden") ||
                                   entityName.contains("ender_dragon");

                    // The wither word above also matches other ids, so only this one exact id is
                    // marked as a boss.
                    if (entityName.equals("entity.minecraft.wither")) {
                        isBoss = true;
                    }

                    if (!isBoss) {
                        try {
                            // The name tested is that of the EntityType object's own class.
                            String className = entityType.getClass().getName().toLowerCase();
                            if (className.contains("boss") || className.contains("dragon")) {
                                isBoss = true;
                            }
                        } catch (Exception e) {

                        }
                    }

                    if (!isBoss) {
                        undeadTypes.add(entityType);
                    }
                }
            } catch (Exception e) {

            }
        }

        return undeadTypes;
    }

    /**
     * Forces the next call of either list builder to rebuild from the registry.
     */
    public static void clearHordeMonsterCache() {
        cachedHordeMonsters = null;
        lastCacheUpdateTime = 0;
    }
    
    /**
     * Drops a supply chest 32 to 64 blocks from a random player. It starts a beam tracked in
     * activeBeams, tells every player, and records an expiry and attraction radius on the chest's
     * persistent data. A column with nothing above m_141937_ cancels the drop.
     */
    private static void triggerSupplyDrop(ServerLevel serverLevel, int dangerLevel) {
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        if (!config.supplyDropEnabled) return;

        List<ServerPlayer> players = serverLevel.m_6907_();
        if (players.isEmpty()) return;
        ServerPlayer targetPlayer = players.get(serverLevel.f_46441_.m_188503_(players.size()));

        RandomSource random = serverLevel.f_46441_;
        double angle = random.m_188500_() * Math.PI * 2;
        double distance = 32 + random.m_188500_() * 32;
        int x = (int)(targetPlayer.m_20185_() + Math.cos(angle) * distance);
        int z = (int)(targetPlayer.m_20189_() + Math.sin(angle) * distance);
        int y = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z);

        // Checked before anything is placed, so a failed column leaves no chest, beam or message.
        if (y <= serverLevel.m_141937_()) return;

        BlockPos dropPos = new BlockPos(x, y, z);

        spawnSupplyDropChest(serverLevel, dropPos, config);

        long beamDuration = config.supplyDropBeamDurationSeconds * 20;
        // The beam's end tick on the eventTickCount clock: 60 seconds adds 1200 ticks.
        activeBeams.add(new SupplyDropBeamInfo(dropPos, eventTickCount + beamDuration));

        SupplyDropBeamPacket beamPacket = new SupplyDropBeamPacket(
                dropPos.m_123341_(),
                dropPos.m_123342_(),
                dropPos.m_123343_(),
                beamDuration
        );
        for (ServerPlayer player : serverLevel.m_6907_()) {
            ModNetwork.INSTANCE.sendTo(
                    beamPacket,
                    player.f_8906_.f_9742_,
                    NetworkDirection.PLAY_TO_CLIENT
            );
        }

        spawnBeaconBeam(serverLevel, dropPos, config);

        if (config.supplyDropSpawnGuards) {
            spawnSupplyDropGuards(serverLevel, dropPos, config);
        }

        for (Player player : serverLevel.m_6907_()) {
            if (player instanceof ServerPlayer) {
                MutableComponent message = Component.m_237115_("chat.dayx.supply_drop_spawn");
                ((ServerPlayer) player).m_213846_(message.m_130940_(ChatFormatting.GREEN));
                ((ServerPlayer) player).m_213846_(Component.m_237110_("chat.dayx.supply_drop.location", x, y, z));
            }
        }

        // Minutes to ticks: 5 minutes gives 5 × 60 × 20 = 6000 ticks past now.
        long expireTime = eventTickCount + config.supplyDropDurationMinutes * 60 * 20;
        if (serverLevel.m_7702_(dropPos) != null) {
            serverLevel.m_7702_(dropPos).getPersistentData().m_128356_("expireTime", expireTime);
            serverLevel.m_7702_(dropPos).getPersistentData().m_128405_("attractRadius", config.supplyDropAttractRadius);
        }
    }

    /**
     * Same as triggerSupplyDrop except for the message and one thing more: it adds no activeBeams
     * entry, so processSupplyDropBeams never strips this chest's beam tags.
     * syncActiveBeamsToPlayer still skips it once BeamExpireTime has passed.
     */
    public static void triggerManualSupplyDrop(ServerLevel serverLevel, int dangerLevel) {
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        if (!config.supplyDropEnabled) return;

        List<ServerPlayer> players = serverLevel.m_6907_();
        if (players.isEmpty()) return;
        ServerPlayer targetPlayer = players.get(serverLevel.f_46441_.m_188503_(players.size()));

        RandomSource random = serverLevel.f_46441_;
        double angle = random.m_188500_() * Math.PI * 2;
        double distance = 32 + random.m_188500_() * 32;
        int x = (int)(targetPlayer.m_20185_() + Math.cos(angle) * distance);
        int z = (int)(targetPlayer.m_20189_() + Math.sin(angle) * distance);
        int y = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z);

        if (y <= serverLevel.m_141937_()) return;

        BlockPos dropPos = new BlockPos(x, y, z);

        spawnSupplyDropChest(serverLevel, dropPos, config);

        long beamDuration = config.supplyDropBeamDurationSeconds * 20;

        SupplyDropBeamPacket beamPacket = new SupplyDropBeamPacket(
                dropPos.m_123341_(),
                dropPos.m_123342_(),
                dropPos.m_123343_(),
                beamDuration
        );
        for (ServerPlayer player : serverLevel.m_6907_()) {
            ModNetwork.INSTANCE.sendTo(
                    beamPacket,
                    player.f_8906_.f_9742_,
                    NetworkDirection.PLAY_TO_CLIENT
            );
        }

        spawnBeaconBeam(serverLevel, dropPos, config);

        if (config.supplyDropSpawnGuards) {
            spawnSupplyDropGuards(serverLevel, dropPos, config);
        }

        for (Player player : serverLevel.m_6907_()) {
            if (player instanceof ServerPlayer) {
                MutableComponent message = Component.m_237113_("§a✨ §l指令触发的物资空投已降落！");
                ((ServerPlayer) player).m_213846_(message.m_130940_(ChatFormatting.GREEN));
                ((ServerPlayer) player).m_213846_(Component.m_237110_("chat.dayx.supply_drop.location", x, y, z));
            }
        }

        long expireTime = eventTickCount + config.supplyDropDurationMinutes * 60 * 20;
        if (serverLevel.m_7702_(dropPos) != null) {
            serverLevel.m_7702_(dropPos).getPersistentData().m_128356_("expireTime", expireTime);
            serverLevel.m_7702_(dropPos).getPersistentData().m_128405_("attractRadius", config.supplyDropAttractRadius);
        }
    }

    /**
     * Sets a chest at pos whatever was there and fills slots 0 upward with the 16 fixed loot
     * stacks, stopping at the chest's size. It then pushes a block update and tags the chest
     * supply_drop_glow.
     */
    private static void spawnSupplyDropChest(ServerLevel serverLevel, BlockPos pos, ApocalypseConfig config) {
        serverLevel.m_7731_(pos, Blocks.f_50087_.m_49966_(), 3);
        BlockEntity blockEntity = serverLevel.m_7702_(pos);
        if (blockEntity instanceof ChestBlockEntity) {
            ChestBlockEntity chestBE = (ChestBlockEntity) blockEntity;

            List<ItemStack> loot = generateCustomSupplyDropLoot(serverLevel);

            int filledSlots = 0;
            for (int i = 0; i < loot.size() && i < chestBE.m_6643_(); i++) {
                ItemStack item = loot.get(i);
                if (!item.m_41619_()) {
                    chestBE.m_6836_(i, item);
                    filledSlots++;
                }
            }

            chestBE.m_6596_();

            // Passing the same state as old and new with flag 3 sends an update for the newly
            // filled chest.
            serverLevel.m_7260_(pos, serverLevel.m_8055_(pos), serverLevel.m_8055_(pos), 3);

            chestBE.getPersistentData().m_128379_("supply_drop_glow", true);
        }
    }

    /**
     * Spawns up to guardCount zombies 3 to spawnRadius blocks from the chest. Each has a fixed
     * enchanted kit, 40 maximum health and 40 health. A point whose ground or the block above
     * fails m_60795_ is skipped, not retried, so fewer guards can appear.
     */
    private static void spawnSupplyDropGuards(ServerLevel serverLevel, BlockPos chestPos, ApocalypseConfig config) {
        RandomSource random = serverLevel.f_46441_;
        int guardCount = config.supplyDropGuardCount;
        int spawnRadius = config.supplyDropGuardSpawnRadius;

        int spawnedCount = 0;
        for (int i = 0; i < guardCount; i++) {
            double angle = random.m_188500_() * Math.PI * 2;
            double distance = 3 + random.m_188500_() * (spawnRadius - 3);
            int x = (int)(chestPos.m_123341_() + Math.cos(angle) * distance);
            int z = (int)(chestPos.m_123343_() + Math.sin(angle) * distance);
            int y = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z);

            if (y <= serverLevel.m_141937_()) continue;

            BlockPos spawnPos = new BlockPos(x, y, z);

            if (!serverLevel.m_8055_(spawnPos).m_60795_() || !serverLevel.m_8055_(spawnPos.m_7494_()).m_60795_()) {
                continue;
            }

            Zombie zombie = new Zombie(EntityType.f_20501_, serverLevel);
            zombie.m_6034_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5);

            ItemStack helmet = new ItemStack(Items.f_42480_);
            helmet.m_41663_(Enchantments.f_44965_, 4);
            helmet.m_41663_(Enchantments.f_44986_, 3);
            helmet.m_41663_(Enchantments.f_44962_, 1);
            zombie.m_8061_(EquipmentSlot.HEAD, helmet);
            ItemStack chestplate = new ItemStack(Items.f_42481_);
            chestplate.m_41663_(Enchantments.f_44965_, 4);
            chestplate.m_41663_(Enchantments.f_44986_, 3);
            chestplate.m_41663_(Enchantments.f_44962_, 1);
            zombie.m_8061_(EquipmentSlot.CHEST, chestplate);
            ItemStack leggings = new ItemStack(Items.f_42482_);
            leggings.m_41663_(Enchantments.f_44965_, 4);
            leggings.m_41663_(Enchantments.f_44986_, 3);
            leggings.m_41663_(Enchantments.f_44962_, 1);
            zombie.m_8061_(EquipmentSlot.LEGS, leggings);
            ItemStack boots = new ItemStack(Items.f_42483_);
            boots.m_41663_(Enchantments.f_44965_, 4);
            boots.m_41663_(Enchantments.f_44986_, 3);
            boots.m_41663_(Enchantments.f_44962_, 1);
            zombie.m_8061_(EquipmentSlot.FEET, boots);

            ItemStack sword = new ItemStack(Items.f_42393_);
            sword.m_41663_(Enchantments.f_44977_, 5);
            sword.m_41663_(Enchantments.f_44986_, 3);
            sword.m_41663_(Enchantments.f_44962_, 1);
            sword.m_41663_(Enchantments.f_44981_, 2);
            zombie.m_8061_(EquipmentSlot.MAINHAND, sword);

            zombie.m_21409_(EquipmentSlot.HEAD, 0.0f);
            zombie.m_21409_(EquipmentSlot.CHEST, 0.0f);
            zombie.m_21409_(EquipmentSlot.LEGS, 0.0f);
            zombie.m_21409_(EquipmentSlot.FEET, 0.0f);
            zombie.m_21409_(EquipmentSlot.MAINHAND, 0.0f);

            // m_21530_ is called on every guard before it is added to the level.
            zombie.m_21530_();

            zombie.m_21051_(Attributes.f_22276_).m_22100_(40.0);
            zombie.m_21153_(40.0f);

            serverLevel.m_7967_(zombie);
            spawnedCount++;
        }

    }

    /**
     * Chained rolls, each on a new draw out of 100: armor set 20%, enchanted gear 0.8 × 0.4 = 32%,
     * book 28.8%, potion 15.36% and food 3.84%, which adds to 100%.
     */
    private static ItemStack generatePremiumLoot(RandomSource random, ServerLevel serverLevel) {
        if (random.m_188503_(100) < 20) {
            return generateFullArmorSet(random);
        }

        if (random.m_188503_(100) < 40) {
            return generateEnchantedEquipment(random);
        }

        if (random.m_188503_(100) < 60) {
            return generateEnchantedBook(random);
        }

        if (random.m_188503_(100) < 80) {
            return generatePowerfulPotion(random);
        }

        return generatePremiumFood(random);
    }

    /**
     * One of eight items with 2 to 4 enchantments drawn from seven with repeats allowed; each is
     * applied at the level returned by its m_6586_().
     */
    private static ItemStack generateEnchantedEquipment(RandomSource random) {
        Item[] equipment = {
            Items.f_42388_,
            Items.f_42391_,
            Items.f_42390_,
            Items.f_42389_,
            Items.f_42411_,
            Items.f_42717_,
            Items.f_42713_,
            Items.f_42418_
        };

        Item selectedItem = equipment[random.m_188503_(equipment.length)];
        ItemStack stack = new ItemStack(selectedItem);

        Enchantment[] enchantments = {
            Enchantments.f_44977_,
            Enchantments.f_44965_,
            Enchantments.f_44984_,
            Enchantments.f_44986_,
            Enchantments.f_44962_,
            Enchantments.f_44988_,
            Enchantments.f_44952_
        };

        int enchantCount = 2 + random.m_188503_(3);
        for (int i = 0; i < enchantCount; i++) {
            Enchantment enchant = enchantments[random.m_188503_(enchantments.length)];
            int level = enchant.m_6586_();
            stack.m_41663_(enchant, level);
        }

        return stack;
    }

    /**
     * Builds four armor pieces (netherite items on a 20% roll) and returns them inside a named
     * shulker box rather than loose. Each piece gets 2 to 4 distinct enchantments from the seven
     * listed.
     */
    private static ItemStack generateFullArmorSet(RandomSource random) {
        boolean isNetherite = random.m_188503_(100) < 20;

        Item helmetItem = isNetherite ? Items.f_42480_ : Items.f_42472_;
        Item chestplateItem = isNetherite ? Items.f_42481_ : Items.f_42473_;
        Item leggingsItem = isNetherite ? Items.f_42482_ : Items.f_42474_;
        Item bootsItem = isNetherite ? Items.f_42483_ : Items.f_42475_;

        ItemStack helmet = new ItemStack(helmetItem);
        ItemStack chestplate = new ItemStack(chestplateItem);
        ItemStack leggings = new ItemStack(leggingsItem);
        ItemStack boots = new ItemStack(bootsItem);

        List<Enchantment> armorEnchants = Arrays.asList(
            Enchantments.f_44965_,
            Enchantments.f_44966_,
            Enchantments.f_44968_,
            Enchantments.f_44969_,
            Enchantments.f_44967_,
            Enchantments.f_44986_,
            Enchantments.f_44962_
        );

        for (ItemStack armor : new ItemStack[]{helmet, chestplate, leggings, boots}) {
            int enchantCount = 2 + random.m_188503_(3);
            // Reshuffling the shared list with a new seed per piece gives each piece its own
            // distinct set.
            Collections.shuffle(armorEnchants, new Random(random.m_188505_()));
            for (int i = 0; i < enchantCount && i < armorEnchants.size(); i++) {
                Enchantment enchant = armorEnchants.get(i);
                int level = enchant.m_6586_();
                armor.m_41663_(enchant, level);
            }
        }

        ItemStack shulkerBox = new ItemStack(Items.f_42265_);
        CompoundTag boxTag = new CompoundTag();
        ListTag itemsTag = new ListTag();

        ItemStack[] armors = {helmet, chestplate, leggings, boots};
        for (int i = 0; i < armors.length; i++) {
            CompoundTag itemTag = new CompoundTag();
            // Slots 0 to 3 in the box's Items list hold helmet, chestplate, leggings and boots in
            // that order.
            itemTag.m_128344_("Slot", (byte)i);
            armors[i].m_41739_(itemTag);
            itemsTag.add(itemTag);
        }

        boxTag.m_128365_("Items", itemsTag);
        shulkerBox.m_41700_("BlockEntityTag", boxTag);
        shulkerBox.m_41714_(Component.m_237113_(isNetherite ? "§5§l下界合金套装" : "§b§l钻石套装"));

        return shulkerBox;
    }

    /**
     * One book with a single enchantment from 17, at the level from its m_6586_(), written through
     * EnchantmentHelper.m_44865_.
     */
    private static ItemStack generateEnchantedBook(RandomSource random) {
        Enchantment[] enchantments = {
            Enchantments.f_44977_,
            Enchantments.f_44978_,
            Enchantments.f_44979_,
            Enchantments.f_44980_,
            Enchantments.f_44981_,
            Enchantments.f_44965_,
            Enchantments.f_44966_,
            Enchantments.f_44968_,
            Enchantments.f_44969_,
            Enchantments.f_44984_,
            Enchantments.f_44985_,
            Enchantments.f_44986_,
            Enchantments.f_44987_,
            Enchantments.f_44988_,
            Enchantments.f_44989_,
            Enchantments.f_44952_,
            Enchantments.f_44962_
        };
        
        Enchantment enchant = enchantments[random.m_188503_(enchantments.length)];
        int level = enchant.m_6586_();
        ItemStack book = new ItemStack(Items.f_42690_);
        EnchantmentHelper.m_44865_(
                Map.of(enchant, level), book);
        return book;
    }

    /**
     * One bottle carrying one of 11 potions, picked uniformly.
     */
    private static ItemStack generatePowerfulPotion(RandomSource random) {
        Potion[] potions = {
            Potions.f_43590_,
            Potions.f_43591_,
            Potions.f_43623_,
            Potions.f_43587_,
            Potions.f_43588_,
            Potions.f_43612_,
            Potions.f_43613_,
            Potions.f_43610_,
            Potions.f_43611_,
            Potions.f_43605_,
            Potions.f_43606_
        };
        
        Potion potion = potions[random.m_188503_(potions.length)];
        ItemStack bottle = new ItemStack(Items.f_42589_);
        PotionUtils.m_43549_(bottle, potion);
        return bottle;
    }

    private static ItemStack generatePremiumFood(RandomSource random) {
        Item[] foods = {
            Items.f_42436_,
            Items.f_42437_,
            Items.f_42580_,
            Items.f_42486_,
            Items.f_42582_,
            Items.f_42659_,
            Items.f_42406_,
            Items.f_42674_
        };
        
        ItemStack food = new ItemStack(foods[random.m_188503_(foods.length)]);

        // The first two foods in the list come as 1 to 3; the rest come as 8 + m_188503_(57), so 8
        // to 64.
        if (food.m_41720_() == Items.f_42436_ || food.m_41720_() == Items.f_42437_) {
            food.m_41764_(1 + random.m_188503_(3));
        } else {
            food.m_41764_(8 + random.m_188503_(57));
        }
        
        return food;
    }

    /**
     * Fixed contents in a fixed order, 16 stacks: four armor pieces, sword, pickaxe, bow, one
     * extra item, 64 arrows, 5 apples, three stacks of 64 bread and three of 64 gunpowder.
     * spawnSupplyDropChest fills the slots in this order.
     */
    private static List<ItemStack> generateCustomSupplyDropLoot(ServerLevel serverLevel) {
        List<ItemStack> lootList = new ArrayList<>();
        RandomSource random = serverLevel.f_46441_;

        lootList.add(createEnchantedDiamondArmor(Items.f_42472_, random));
        lootList.add(createEnchantedDiamondArmor(Items.f_42473_, random));
        lootList.add(createEnchantedDiamondArmor(Items.f_42474_, random));
        lootList.add(createEnchantedDiamondArmor(Items.f_42475_, random));

        lootList.add(createEnchantedDiamondSword(random));
        lootList.add(createEnchantedDiamondPickaxe(random));

        ItemStack bow = new ItemStack(Items.f_42411_);
        bow.m_41663_(Enchantments.f_44988_, 5);
        bow.m_41663_(Enchantments.f_44986_, 3);
        bow.m_41663_(Enchantments.f_44962_, 1);
        bow.m_41663_(Enchantments.f_44952_, 1);
        lootList.add(bow);

        lootList.add(new ItemStack(Items.f_42740_));

        ItemStack arrows = new ItemStack(Items.f_42412_, 64);
        lootList.add(arrows);

        ItemStack enchantedGoldenApples = new ItemStack(Items.f_42437_, 5);
        lootList.add(enchantedGoldenApples);

        for (int i = 0; i < 3; i++) {
            ItemStack bread = new ItemStack(Items.f_42406_, 64);
            lootList.add(bread);
        }

        for (int i = 0; i < 3; i++) {
            ItemStack gunpowder = new ItemStack(Items.f_42403_, 64);
            lootList.add(gunpowder);
        }

        return lootList;
    }

    /**
     * Every piece gets the same two fixed enchantments, plus 1 or 2 distinct extras from four,
     * chosen by a seeded shuffle.
     */
    private static ItemStack createEnchantedDiamondArmor(Item armorItem, RandomSource random) {
        ItemStack armor = new ItemStack(armorItem);

        armor.m_41663_(Enchantments.f_44962_, 1);

        armor.m_41663_(Enchantments.f_44986_, 3);

        List<Enchantment> possibleEnchants = new ArrayList<>();
        possibleEnchants.add(Enchantments.f_44965_);
        possibleEnchants.add(Enchantments.f_44966_);
        possibleEnchants.add(Enchantments.f_44968_);
        possibleEnchants.add(Enchantments.f_44969_);

        int extraEnchantCount = 1 + random.m_188503_(2);
        Collections.shuffle(possibleEnchants, new Random(random.m_188505_()));

        for (int i = 0; i < extraEnchantCount && i < possibleEnchants.size(); i++) {
            Enchantment enchant = possibleEnchants.get(i);
            int level = enchant.m_6586_();
            armor.m_41663_(enchant, level);
        }

        return armor;
    }

    /**
     * Three fixed enchantments plus two independent coin flips, so 0 to 2 extras.
     */
    private static ItemStack createEnchantedDiamondSword(RandomSource random) {
        ItemStack sword = new ItemStack(Items.f_42388_);

        sword.m_41663_(Enchantments.f_44962_, 1);

        sword.m_41663_(Enchantments.f_44986_, 3);

        sword.m_41663_(Enchantments.f_44977_, 5);

        if (random.m_188499_()) {
            sword.m_41663_(Enchantments.f_44981_, 2);
        }

        if (random.m_188499_()) {
            sword.m_41663_(Enchantments.f_44980_, 2);
        }

        return sword;
    }

    /**
     * Three fixed enchantments plus exactly one of the two alternatives.
     */
    private static ItemStack createEnchantedDiamondPickaxe(RandomSource random) {
        ItemStack pickaxe = new ItemStack(Items.f_42390_);

        pickaxe.m_41663_(Enchantments.f_44962_, 1);

        pickaxe.m_41663_(Enchantments.f_44986_, 3);

        pickaxe.m_41663_(Enchantments.f_44984_, 5);

        if (random.m_188499_()) {
            pickaxe.m_41663_(Enchantments.f_44985_, 1);
        } else {
            pickaxe.m_41663_(Enchantments.f_44987_, 3);
        }

        return pickaxe;
    }

    /**
     * Records the beam on the chest itself so a joining player can find it through
     * syncActiveBeamsToPlayer; the expiry is on the eventTickCount clock.
     */
    private static void spawnBeaconBeam(ServerLevel serverLevel, BlockPos pos, ApocalypseConfig config) {
        long beamDurationTicks = config.supplyDropBeamDurationSeconds * 20;
        if (serverLevel.m_7702_(pos) != null) {
            serverLevel.m_7702_(pos).getPersistentData().m_128379_("HasSupplyDropBeam", true);
            serverLevel.m_7702_(pos).getPersistentData().m_128356_("BeamExpireTime", eventTickCount + beamDurationTicks);
        }
    }

    /**
     * Runs every 20 counted ticks and strips the beam tags from chests whose expiry has passed.
     * The list is walked backward so remove(i) does not shift entries not yet visited.
     */
    private static void processSupplyDropBeams(ServerLevel serverLevel) {
        if (eventTickCount % 20 != 0) return;
        if (activeBeams.isEmpty()) return;

        for (int i = activeBeams.size() - 1; i >= 0; i--) {
            SupplyDropBeamInfo beam = activeBeams.get(i);
            if (eventTickCount > beam.expiryTick) {
                BlockEntity be = serverLevel.m_7702_(beam.pos);
                if (be != null) {
                    be.getPersistentData().m_128473_("HasSupplyDropBeam");
                    be.getPersistentData().m_128473_("BeamExpireTime");
                }
                activeBeams.remove(i);
            }
        }
    }

    /**
     * Every 200 counted ticks each player in the level gets the apocalypse_glow tag once and
     * m_146915_(true) again.
     */
    private static void applyPlayerGlow(ServerLevel serverLevel) {
        if (eventTickCount - lastGlowUpdateTime < 200) return;
        lastGlowUpdateTime = eventTickCount;

        for (Player player : serverLevel.m_6907_()) {
            if (player instanceof ServerPlayer) {
                ServerPlayer serverPlayer = (ServerPlayer) player;

                if (!serverPlayer.m_19880_().contains("apocalypse_glow")) {
                    serverPlayer.m_20049_("apocalypse_glow");
                }
                serverPlayer.m_146915_(true);
            }
        }
    }

    /**
     * Cleanup interval in ticks: 30 seconds gives 600. Players hear about it only when something
     * was removed.
     */
    private static void processLagEntityCleanup(ServerLevel serverLevel, ApocalypseConfig config) {
        long cleanupIntervalTicks = config.lagCleanupIntervalSeconds * 20L;
        if (eventTickCount - lastLagCleanupTime < cleanupIntervalTicks) return;
        lastLagCleanupTime = eventTickCount;

        int removed = cleanupLaggingEntities(serverLevel);

        if (removed > 0) {
            Component msg = Component.m_237110_("chat.dayx.lag_cleanup", removed);
            for (ServerPlayer player : serverLevel.m_6907_()) {
                player.m_213846_(msg);
            }
        }
    }

    /**
     * Removes up to 100 living non-player entities per call. An entity qualifies once its f_19797_
     * tick count reaches 1200, it is 64 or more blocks from every player in its level, and it is
     * neither one of the two boss classes nor tagged as endless-horde or undead-army.
     */
    public static int cleanupLaggingEntities(Level level) {
        if (!(level instanceof ServerLevel)) return 0;
        ServerLevel serverLevel = (ServerLevel) level;
        int removedCount = 0;
        final int maxBatch = 100;
        final double maxDistance = 64.0D;
        final int minAgeTicks = 20 * 60;

        ArrayList<LivingEntity> entitiesToRemove = new ArrayList<>();

        for (Entity entity : serverLevel.m_8583_()) {
            if (entity instanceof Player) continue;
            if (entity instanceof EnderDragon) continue;
            if (entity instanceof WitherBoss) continue;

            if (!(entity instanceof LivingEntity)) continue;
            LivingEntity living = (LivingEntity) entity;

            if (living.getPersistentData().m_128471_("dayx_endless_horde")) continue;

            if (living.getPersistentData().m_128471_("undead_army_equipped")) continue;

            if (living.f_19797_ < minAgeTicks) continue;

            // With no players in the level every candidate counts as far away, so the batch fills
            // with any old enough entity.
            if (!isFarFromAllPlayers(living, serverLevel, maxDistance)) continue;

            entitiesToRemove.add(living);
            if (entitiesToRemove.size() >= maxBatch) break;
        }

        // Removal waits until the scan is finished, so the entity iteration is not changed under
        // it.
        for (LivingEntity entity : entitiesToRemove) {
            entity.m_146870_();
            removedCount++;
        }

        return removedCount;
    }

    /**
     * Compares squared distances: a maxDistance of 64 is compared as 4096.
     */
    private static boolean isFarFromAllPlayers(Entity entity, ServerLevel serverLevel, double maxDistance) {
        double maxDistanceSq = maxDistance * maxDistance;
        for (Player player : serverLevel.m_6907_()) {
            if (entity.m_20280_(player) < maxDistanceSq) {
                return false;
            }
        }
        return true;
    }

    /**
     * Countable means m_6084_ is true and the monster is not a boss.
     */
    public static boolean isCountableMonster(Monster monster) {
        return monster.m_6084_() &&
               !isBossEntity(monster);
    }

    public static void incrementHostileCount() {
        cachedHostileCount++;
        cachedHostileCountTick = eventTickCount;
    }

    /**
     * Floors at 0, so leaves without a matching counted join cannot drive the tally negative.
     */
    public static void decrementHostileCount() {
        if (cachedHostileCount > 0) {
            cachedHostileCount--;
        }
        cachedHostileCountTick = eventTickCount;
    }

    /**
     * Every 100 counted ticks it estimates TPS from wall-clock stamps, derives the hostile limit
     * (fixed or adaptive), and recounts and trims hostiles across all levels when the tally
     * exceeds it.
     */
    private static void processHostileEntityLimit(ServerLevel serverLevel, ApocalypseConfig config) {
        long checkIntervalTicks = 100;
        if (eventTickCount - lastHostileLimitCheckTime < checkIntervalTicks) return;
        lastHostileLimitCheckTime = eventTickCount;

        MinecraftServer server = serverLevel.m_7654_();

        long now = System.currentTimeMillis();
        tpsTimestamps[tpsSampleIndex % TPS_SAMPLE_SIZE] = now;
        tpsSampleIndex++;
        double rawTps = 20.0D;
        // At least two stamps are needed for an elapsed time; until then raw TPS stays at 20.
        if (tpsSampleIndex > 1) {
            int samples = Math.min(tpsSampleIndex, TPS_SAMPLE_SIZE);
            long oldest = tpsTimestamps[(tpsSampleIndex - samples) % TPS_SAMPLE_SIZE];
            long newest = tpsTimestamps[(tpsSampleIndex - 1) % TPS_SAMPLE_SIZE];
            long elapsedMs = newest - oldest;
            if (elapsedMs > 0) {
                // Samples are taken every checkIntervalTicks ticks
                rawTps = ((double)(samples - 1) * checkIntervalTicks * 1000.0D) / elapsedMs;
            }
        }

        final double tpsSmoothingAlpha = 0.3D;
        // Moves 30% of the way to the new estimate: smoothed 20 with raw 16 gives 20 × 0.7 + 16 ×
        // 0.3 = 18.8.
        smoothedTps = smoothedTps * (1.0D - tpsSmoothingAlpha) + rawTps * tpsSmoothingAlpha;

        int effectiveLimit = config.hostileEntityLimit;

        if (config.adaptiveHostileLimitEnabled) {
            int targetTps = config.adaptiveHostileLimitTargetTps;
            // Min and max are swapped if configured the wrong way round, and the max may not
            // exceed hostileEntityLimit.
            int minLimit = Math.min(config.adaptiveHostileLimitMin, config.adaptiveHostileLimitMax);
            int maxLimit = Math.max(config.adaptiveHostileLimitMin, config.adaptiveHostileLimitMax);
            maxLimit = Math.min(maxLimit, config.hostileEntityLimit);

            if (currentAdaptiveLimit < 0) {
                currentAdaptiveLimit = maxLimit;
            }

            // Below the target the limit scales with the TPS ratio but never rises in this branch.
            // Target 18, max 200 and smoothed 15 give 200 × 0.833 = 166, raised to the minimum if
            // lower and kept if the current limit is already smaller.
            if (smoothedTps < targetTps) {
                double ratio = smoothedTps / targetTps;
                int newLimit = (int) (maxLimit * ratio);
                newLimit = Math.max(newLimit, minLimit);
                newLimit = Math.min(newLimit, currentAdaptiveLimit);
                currentAdaptiveLimit = newLimit;
            } else if (smoothedTps >= targetTps + 1.0D) {
                currentAdaptiveLimit = Math.min(currentAdaptiveLimit + 5, maxLimit);
            }

            effectiveLimit = currentAdaptiveLimit;

            if (eventTickCount - lastAdaptiveLogTime >= 600) {
                lastAdaptiveLogTime = eventTickCount;
            }
        }

        // Only the cached tally is compared, so the full recount over every level runs only when
        // the tally says the limit is passed.
        if (cachedHostileCount > effectiveLimit) {
            cachedHostileCount = cleanupExcessHostileEntities(server, effectiveLimit);
            cachedHostileCountTick = eventTickCount;
        }
    }

    /**
     * Counts every living non-boss monster in all server levels. When the count passes the limit,
     * it discards the surplus farthest from players first, then those with the larger f_19797_
     * tick count. A monster with no player within 256 blocks sorts as farthest. The count from
     * before the discards is returned.
     */
    private static int cleanupExcessHostileEntities(MinecraftServer server, int limit) {
        List<Entity> allHostile = new ArrayList<>();
        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                if (entity instanceof Monster) {
                    Monster monster = (Monster) entity;
                    if (monster.m_6084_() && !isBossEntity(monster)) {
                        allHostile.add(entity);
                    }
                }
            }
        }
        int totalCount = allHostile.size();
        if (totalCount > limit) {
            int toRemove = totalCount - limit;
            allHostile.sort((a, b) -> {
                ServerLevel aLevel = (ServerLevel) a.m_9236_();
                ServerLevel bLevel = (ServerLevel) b.m_9236_();
                double aDist = Double.MAX_VALUE;
                double bDist = Double.MAX_VALUE;
                if (aLevel != null) {
                    Player nearestA = aLevel.m_45930_(a, 256.0D);
                    if (nearestA != null) aDist = a.m_20280_(nearestA);
                }
                if (bLevel != null) {
                    Player nearestB = bLevel.m_45930_(b, 256.0D);
                    if (nearestB != null) bDist = b.m_20280_(nearestB);
                }
                int cmp = Double.compare(bDist, aDist);
                if (cmp != 0) return cmp;
                return Long.compare(b.f_19797_, a.f_19797_);
            });
            for (int i = 0; i < toRemove; i++) {
                allHostile.get(i).m_142687_(Entity.RemovalReason.DISCARDED);
            }
        }
        return totalCount;
    }

    /**
     * Runs every 6000 counted ticks, and only thins the chunk set once it holds more than 5000
     * entries.
     */
    private static void processChunkCacheCleanup(ServerLevel serverLevel) {
        if (eventTickCount - lastChunkCacheCleanupTime < CHUNK_CACHE_CLEANUP_INTERVAL) return;
        lastChunkCacheCleanupTime = eventTickCount;

        if (processedChunks.size() > 5000) {
            cleanupDistantChunkCache(serverLevel);
        }
    }

    /**
     * Drops chunks whose centre is more than 3200 blocks from every player in the level. Only the
     * session set shrinks; the saved record keeps them, so onChunkLoad restores an entry if that
     * chunk loads again. With no players nothing is removed.
     */
    private static void cleanupDistantChunkCache(ServerLevel serverLevel) {
        int removedCount = 0;

        List<BlockPos> playerPositions = new ArrayList<>();
        for (Player player : serverLevel.m_6907_()) {
            if (player instanceof ServerPlayer) {
                playerPositions.add(player.m_20183_());
            }
        }

        if (playerPositions.isEmpty()) return;

        int thresholdBlocks = PLAYER_DISTANCE_THRESHOLD * 16;
        // 200 chunks × 16 = 3200 blocks, compared squared as 10240000 to avoid square roots.
        double thresholdSquared = (double) thresholdBlocks * thresholdBlocks;

        Set<Long> chunksToRemove = new HashSet<>();

        for (Long chunkId : processedChunks) {
            // Unpacks the id from onChunkLoad: the arithmetic shift restores a negative x, and the
            // int cast of the low 32 bits restores a negative z.
            int chunkX = (int) (chunkId >> 32);
            int chunkZ = (int) (chunkId & 0xFFFFFFFFL);

            // The + 8 measures from the chunk's centre column rather than its corner.
            int chunkWorldX = chunkX * 16 + 8;
            int chunkWorldZ = chunkZ * 16 + 8;

            boolean isFarFromAllPlayers = true;
            for (BlockPos playerPos : playerPositions) {
                long dx = chunkWorldX - playerPos.m_123341_();
                long dz = chunkWorldZ - playerPos.m_123343_();
                double distanceSquared = dx * dx + dz * dz;

                if (distanceSquared <= thresholdSquared) {
                    isFarFromAllPlayers = false;
                    break;
                }
            }

            if (isFarFromAllPlayers) {
                chunksToRemove.add(chunkId);
            }
        }

        if (!chunksToRemove.isEmpty()) {
            processedChunks.removeAll(chunksToRemove);
            removedCount = chunksToRemove.size();

            final StringBuilder logMessage = new StringBuilder(200);
            logMessage.append("[DayxApocalypse] Chunk cache cleaned: removed ")
                      .append(removedCount)
                      .append(" distant chunks, remaining ")
                      .append(processedChunks.size())
                      .append(" (threshold: ")
                      .append(thresholdBlocks)
                      .append(" blocks)");

        }
    }

    /**
     * Every 100 counted ticks, takes up to 20 queued positions. It removes the block at each one
     * that is loaded and holds a dayx_loot_chest chest with every slot empty. Positions in
     * unloaded areas are dropped from the queue without a check.
     */
    private static void processLootedChestCleanup(ServerLevel serverLevel) {
        if (eventTickCount % 100 != 0) return;

        if (lootedChestCheckQueue.isEmpty()) return;

        int checked = 0;
        int maxCheck = 20;

        while (!lootedChestCheckQueue.isEmpty() && checked < maxCheck) {
            BlockPos pos = lootedChestCheckQueue.poll();
            checked++;

            if (!serverLevel.isAreaLoaded(pos, 0)) continue;

            BlockEntity be = serverLevel.m_7702_(pos);
            if (be instanceof ChestBlockEntity) {
                ChestBlockEntity chest = (ChestBlockEntity) be;

                if (chest.getPersistentData().m_128471_("dayx_loot_chest")) {
                    boolean isEmpty = true;
                    for (int i = 0; i < chest.m_6643_(); i++) {
                        if (!chest.m_8020_(i).m_41619_()) {
                            isEmpty = false;
                            break;
                        }
                    }

                    if (isEmpty) {
                        serverLevel.m_7471_(pos, false);
                    }
                }
            }
        }
    }

    private static void handleSneakPickup(ServerPlayer player, ServerLevel serverLevel) {
    }

    /**
     * Gives the backpack once per player UUID. A full inventory gets it through m_36176_ instead,
     * and the player is marked as served either way so a later join does not give a second one.
     */
    private static void giveBackpackToPlayerIfNotExists(ServerPlayer player) {
        ApocalypseDataManager data = ApocalypseDataManager.get((ServerLevel) player.m_9236_());

        if (!data.hasPlayerReceivedBackpack(player.m_20148_())) {
            Item backpackItem = ModItems.APOCALYPSE_BACKPACK.get();
            ItemStack backpackStack = new ItemStack(backpackItem);

            boolean added = player.m_150109_().m_36054_(backpackStack);
            if (added) {
                player.m_213846_(Component.m_237115_("chat.dayx.backpack.received"));
                data.markPlayerReceivedBackpack(player.m_20148_());
            } else {
                player.m_36176_(backpackStack, false);
                player.m_213846_(Component.m_237115_("chat.dayx.backpack.inventory_full"));
                data.markPlayerReceivedBackpack(player.m_20148_());
            }
        }
    }

    /**
     * Counts mob deaths toward the undead army and pays coins to the killer. Both steps sit behind
     * shopEnabled, so with the shop off no kills are counted either.
     */
    @SubscribeEvent
    public static void onEntityDeath(LivingDeathEvent event) {
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        if (!config.shopEnabled) return;

        if (!(event.getEntity().m_9236_() instanceof ServerLevel)) return;

        Entity entity = event.getEntity();

        if (!(entity instanceof Mob)) return;

        if (config.undeadArmyEnabled && !undeadArmyActive) {
            totalMonsterKills++;
            if (totalMonsterKills >= config.undeadArmyKillThreshold) {
                // The army is always started in the level keyed Level.f_46428_, wherever the kill
                // happened.
                ServerLevel serverLevel = ((ServerLevel) entity.m_9236_()).m_7654_().m_129880_(Level.f_46428_);
                int currentDangerLevel = ApocalypseDataManager.get(serverLevel).getGlobalMonsterLevel();
                // Below the minimum level the count is not reset, so once the level is reached the
                // next mob death starts the army.
                if (currentDangerLevel >= config.undeadArmyMinDangerLevel) {
                    triggerUndeadArmy(serverLevel);
                    totalMonsterKills = 0;
                }
            }
        }

        // Credit goes to a player who killed directly, to the owner of a tamed killer if that
        // owner is in the same level, or to the player who fired a projectile. Other killers earn
        // nothing.
        Entity killer = event.getSource().m_7639_();

        if (killer instanceof ServerPlayer) {
            awardCoinsToPlayer((ServerPlayer) killer, entity, config);
        } else if (killer instanceof TamableAnimal) {
            TamableAnimal tamable = (TamableAnimal) killer;
            if (tamable.m_21805_() != null) {
                ServerLevel serverLevel = (ServerLevel) entity.m_9236_();
                for (ServerPlayer player : serverLevel.m_6907_()) {
                    if (player.m_20148_().equals(tamable.m_21805_())) {
                        awardCoinsToPlayer(player, entity, config);
                        break;
                    }
                }
            }
        } else if (killer != null && killer instanceof Projectile) {
            Projectile projectile = (Projectile) killer;
            Entity projectileOwner = projectile.m_19749_();
            if (projectileOwner instanceof ServerPlayer) {
                awardCoinsToPlayer((ServerPlayer) projectileOwner, entity, config);
            }
        }
    }

    /**
     * Adds the boss or normal reward and sends two packets, the amount just gained and the new
     * total; a reward of 0 or less sends nothing.
     */
    private static void awardCoinsToPlayer(ServerPlayer player, Entity entity, ApocalypseConfig config) {
        boolean isBoss = isBossEntity(entity);

        int coinsEarned = isBoss ? config.coinPerBossKill : config.coinPerNormalKill;
        if (coinsEarned > 0) {
            int totalCoins = PlayerShopData.addCoins(player, coinsEarned);

            ModNetwork.INSTANCE.sendTo(
                new CoinChangePacket(coinsEarned),
                player.f_8906_.f_9742_,
                NetworkDirection.PLAY_TO_CLIENT
            );

            ModNetwork.INSTANCE.sendTo(
                new PlayerCoinsSyncPacket(totalCoins),
                player.f_8906_.f_9742_,
                NetworkDirection.PLAY_TO_CLIENT
            );
        }
    }

    /**
     * A type is a boss if it is in BOSS_ENTITY_TYPES or if its lower-cased description id contains
     * any whitelist entry. The whitelist is split on commas, trimmed and lower-cased, with empty
     * entries dropped: " Foo ,, bar" gives {foo, bar}. A short entry matches every id containing
     * it.
     */
    private static boolean isBossEntity(Entity entity) {
        if (BOSS_ENTITY_TYPES.contains(entity.m_6095_())) {
            return true;
        }
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        String rawWhitelist = config.customBossWhitelist;
        if (rawWhitelist == null || rawWhitelist.isEmpty()) return false;
        if (!rawWhitelist.equals(cachedBossWhitelistRaw)) {
            cachedBossWhitelistRaw = rawWhitelist;
            cachedBossWhitelist = new HashSet<>();
            for (String bossName : rawWhitelist.split(",")) {
                String trimmed = bossName.trim().toLowerCase();
                if (!trimmed.isEmpty()) {
                    cachedBossWhitelist.add(trimmed);
                }
            }
        }
        String entityName = entity.m_6095_().m_20675_().toLowerCase();
        for (String bossName : cachedBossWhitelist) {
            if (entityName.contains(bossName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resets the wave counters and puts the spawn point at the darkest spot near a random player.
     * With no players in the level no army starts.
     */
    private static void triggerUndeadArmy(ServerLevel serverLevel) {
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        if (!config.undeadArmyEnabled || undeadArmyActive || serverLevel.m_6907_().isEmpty()) return;

        undeadArmyActive = true;
        undeadArmyStartTime = eventTickCount;
        lastUndeadArmySpawnTime = 0;
        currentUndeadArmyLevel = ApocalypseDataManager.get(serverLevel).getGlobalMonsterLevel();
        spawnedUndeadCount = 0;

        if (!serverLevel.m_6907_().isEmpty()) {
            ServerPlayer targetPlayer = serverLevel.m_6907_().get(
                    serverLevel.f_46441_.m_188503_(serverLevel.m_6907_().size()));

            undeadArmySpawnPoint = findDarkestPositionNearPlayer(
                    serverLevel, targetPlayer, config.undeadArmySpawnRadius);

            ServerPlayer nearestPlayer = findNearestPlayerToPosition(serverLevel, undeadArmySpawnPoint);

            for (Player player : serverLevel.m_6907_()) {
                if (player instanceof ServerPlayer) {
                    String hudMessage = Component.m_237115_("hud.dayx.undead_army_coming").getString();
                    ModNetwork.INSTANCE.sendTo(
                        new ZombieHordeCountdownPacket(hudMessage),
                        ((ServerPlayer) player).f_8906_.f_9742_,
                        NetworkDirection.PLAY_TO_CLIENT
                    );
                }
            }
            for (Player player : serverLevel.m_6907_()) {
                if (player instanceof ServerPlayer) {
                    var message = Component.m_237115_("chat.dayx.undead_army.triggered")
                            .m_7220_(Component.m_237113_("\n"))
                            .m_7220_(Component.m_237110_("chat.dayx.undead_army.location",
                                    undeadArmySpawnPoint.m_123341_(), undeadArmySpawnPoint.m_123342_(), undeadArmySpawnPoint.m_123343_()))
                            .m_7220_(Component.m_237113_("\n"))
                            .m_7220_(Component.m_237110_("chat.dayx.undead_army.nearest_player",
                                    nearestPlayer.m_7755_().getString()))
                            .m_7220_(Component.m_237113_("\n"))
                            .m_7220_(Component.m_237115_("chat.dayx.undead_army.description"));
                    ((ServerPlayer) player).m_213846_(message.m_130940_(ChatFormatting.DARK_PURPLE));
                }
            }
        }
    }

    /**
     * Ends the army and clears its fields once the total is spawned; otherwise spawns a wave at
     * each interval, trimmed to what is left. Total 50 with waves of 20 gives 20, 20 and 10, then
     * the army ends on the next pass.
     */
    private static void processUndeadArmy(ServerLevel serverLevel, ApocalypseConfig config) {
        if (!undeadArmyActive) return;

        if (spawnedUndeadCount >= config.undeadArmyTotalCount) {
            undeadArmyActive = false;
            undeadArmyStartTime = 0;
            lastUndeadArmySpawnTime = 0;
            currentUndeadArmyLevel = 0;
            undeadArmySpawnPoint = null;
            spawnedUndeadCount = 0;
            return;
        }

        long currentTime = eventTickCount;
        if (currentTime - lastUndeadArmySpawnTime >= config.undeadArmySpawnIntervalTicks) {
            int remaining = config.undeadArmyTotalCount - spawnedUndeadCount;
            int waveSize = Math.min(config.undeadArmyWaveSize, remaining);

            spawnUndeadArmyWave(serverLevel, config, waveSize);
            lastUndeadArmySpawnTime = currentTime;
        }
    }

    /**
     * Spawns count undead around the stored point: 40% and 40% for the first two types and 20% for
     * the third. Each is equipped and locked onto players before being added to the level. Nothing
     * spawns without a point.
     */
    private static void spawnUndeadArmyWave(ServerLevel serverLevel, ApocalypseConfig config, int count) {
        if (undeadArmySpawnPoint == null) return;

        RandomSource random = serverLevel.f_46441_;

        for (int i = 0; i < count; i++) {
            int typeRoll = random.m_188503_(100);
            EntityType<?> entityType;

            if (typeRoll < 40) {
                entityType = EntityType.f_20501_;
            } else if (typeRoll < 80) {
                entityType = EntityType.f_20524_;
            } else {
                entityType = EntityType.f_20497_;
            }

            // The offset is m_188503_(2r) − r; a radius of 16 draws from m_188503_(32) − 16.
            int xOffset = random.m_188503_(config.undeadArmySpawnRadius * 2) - config.undeadArmySpawnRadius;
            int zOffset = random.m_188503_(config.undeadArmySpawnRadius * 2) - config.undeadArmySpawnRadius;

            BlockPos spawnPos = undeadArmySpawnPoint.m_7918_(xOffset, 0, zOffset);
            // Moves the point to the heightmap top of its column so the mob stands on the ground.
            spawnPos = serverLevel.m_5452_(Heightmap.Types.MOTION_BLOCKING, spawnPos);

            Entity entity = entityType.m_20615_(serverLevel);
            if (!(entity instanceof Mob)) continue;

            Mob mob = (Mob) entity;
            mob.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, random.m_188501_() * 360, 0);

            equipWithNetheriteArmor(mob, serverLevel);

            lockAggroToPlayers(mob, serverLevel);

            serverLevel.m_7967_(mob);
            spawnedUndeadCount++;
        }
    }

    private static void equipWithNetheriteArmor(Mob mob, ServerLevel serverLevel) {
        // The undead_army_equipped flag is written before spawnUndeadArmyWave adds the mob to the
        // level. onMonsterSpawn sees it and returns before danger-level scaling, random gear,
        // effects and totem. Moving it after the add would stack those on top of this kit.
        mob.getPersistentData().m_128379_("undead_army_equipped", true);

        ItemStack helmet = new ItemStack(Items.f_42480_);
        helmet.m_41663_(Enchantments.f_44965_, 4);
        helmet.m_41663_(Enchantments.f_44986_, 3);
        helmet.m_41663_(Enchantments.f_44962_, 1);
        mob.m_8061_(EquipmentSlot.HEAD, helmet);

        ItemStack chestplate = new ItemStack(Items.f_42481_);
        chestplate.m_41663_(Enchantments.f_44965_, 4);
        chestplate.m_41663_(Enchantments.f_44986_, 3);
        chestplate.m_41663_(Enchantments.f_44962_, 1);
        mob.m_8061_(EquipmentSlot.CHEST, chestplate);

        ItemStack leggings = new ItemStack(Items.f_42482_);
        leggings.m_41663_(Enchantments.f_44965_, 4);
        leggings.m_41663_(Enchantments.f_44986_, 3);
        leggings.m_41663_(Enchantments.f_44962_, 1);
        mob.m_8061_(EquipmentSlot.LEGS, leggings);

        ItemStack boots = new ItemStack(Items.f_42483_);
        boots.m_41663_(Enchantments.f_44965_, 4);
        boots.m_41663_(Enchantments.f_44986_, 3);
        boots.m_41663_(Enchantments.f_44962_, 1);
        mob.m_8061_(EquipmentSlot.FEET, boots);

        if (mob instanceof Zombie || mob instanceof Husk || mob instanceof Drowned) {
            ItemStack sword = new ItemStack(Items.f_42393_);
            sword.m_41663_(Enchantments.f_44977_, Enchantments.f_44977_.m_6586_());
            sword.m_41663_(Enchantments.f_44986_, Enchantments.f_44986_.m_6586_());
            sword.m_41663_(Enchantments.f_44962_, 1);
            sword.m_41663_(Enchantments.f_44981_, Enchantments.f_44981_.m_6586_());
            mob.m_8061_(EquipmentSlot.MAINHAND, sword);
        } else if (mob instanceof Skeleton || mob instanceof Stray) {
            ItemStack bow = new ItemStack(Items.f_42411_);
            bow.m_41663_(Enchantments.f_44988_, Enchantments.f_44988_.m_6586_());
            bow.m_41663_(Enchantments.f_44986_, Enchantments.f_44986_.m_6586_());
            bow.m_41663_(Enchantments.f_44962_, 1);
            bow.m_41663_(Enchantments.f_44952_, 1);
            mob.m_8061_(EquipmentSlot.MAINHAND, bow);

            ItemStack arrows = new ItemStack(Items.f_42412_);
            mob.m_8061_(EquipmentSlot.OFFHAND, arrows);
        } else if (mob instanceof WitherSkeleton) {
            ItemStack stoneSword = new ItemStack(Items.f_42425_);
            stoneSword.m_41663_(Enchantments.f_44977_, Enchantments.f_44977_.m_6586_());
            stoneSword.m_41663_(Enchantments.f_44986_, Enchantments.f_44986_.m_6586_());
            stoneSword.m_41663_(Enchantments.f_44962_, 1);
            mob.m_8061_(EquipmentSlot.MAINHAND, stoneSword);
        }

        mob.m_21409_(EquipmentSlot.HEAD, 0.0f);
        mob.m_21409_(EquipmentSlot.CHEST, 0.0f);
        mob.m_21409_(EquipmentSlot.LEGS, 0.0f);
        mob.m_21409_(EquipmentSlot.FEET, 0.0f);
        mob.m_21409_(EquipmentSlot.MAINHAND, 0.0f);
        mob.m_21409_(EquipmentSlot.OFFHAND, 0.0f);
    }

    /**
     * Clears every target goal, adds one player-targeting goal at priority 1, and raises
     * followRangeAttr to 128 when the mob has it.
     */
    private static void lockAggroToPlayers(Mob mob, ServerLevel serverLevel) {
        mob.f_21346_.m_262460_(goal -> true);

        mob.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(mob, Player.class, true, false));

        AttributeInstance followRangeAttr = mob.m_21051_(Attributes.f_22277_);
        if (followRangeAttr != null) {
            followRangeAttr.m_22100_(128.0);
        }
    }

    /**
     * Goes through the same 1200-tick schedule as a level-up airstrike, so a manual strike also
     * waits about a minute.
     */
    public static void triggerManualAirstrike(ServerLevel serverLevel, int dangerLevel) {
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        if (!config.airstrikeEnabled || airstrikeActive) return;
        triggerAirstrike(serverLevel, dangerLevel);
    }

    /**
     * Queues an airstrike 1200 ticks ahead; one already queued or running makes this a no-op.
     */
    private static void triggerAirstrike(ServerLevel serverLevel, int dangerLevel) {
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        if (!config.airstrikeEnabled || airstrikeActive) return;
        if (airstrikeScheduledTime > 0) return;

        airstrikeScheduledTime = eventTickCount + 1200L;
        airstrikeWarningSent = false;
        currentAirstrikeLevel = dangerLevel;
    }

    /**
     * Ends the strike once its duration has passed and otherwise drops one wave per targeted
     * player at each wave interval. The first wave comes at once because lastAirstrikeWaveTime
     * starts at 0.
     */
    private static void processAirstrike(ServerLevel serverLevel, ApocalypseConfig config) {
        if (!airstrikeActive) return;

        long elapsedSeconds = (eventTickCount - airstrikeStartTime) / 20;

        if (elapsedSeconds >= config.airstrikeDurationSeconds) {
            airstrikeActive = false;
            airstrikeTargetPlayers = null;
            
            for (ServerPlayer player : serverLevel.m_6907_()) {
                ModNetwork.INSTANCE.sendTo(
                    new ZombieHordeCountdownPacket(true),
                    player.f_8906_.f_9742_,
                    NetworkDirection.PLAY_TO_CLIENT
                );
            }
            
            for (ServerPlayer player : serverLevel.m_6907_()) {
                var message = Component.m_237115_("chat.dayx.airstrike_end");
                player.m_213846_(message.m_130940_(ChatFormatting.GREEN));
            }
            return;
        }

        long waveIntervalTicks = config.airstrikeWaveIntervalSeconds * 20L;
        if (eventTickCount - lastAirstrikeWaveTime < waveIntervalTicks) return;

        lastAirstrikeWaveTime = eventTickCount;

        // The targets are the players present at start; someone who joined later is not bombed,
        // and someone who left stays in the list.
        if (airstrikeTargetPlayers == null) return;

        for (ServerPlayer player : airstrikeTargetPlayers) {
            spawnAirstrikeWave(serverLevel, player, config);
        }
    }

    /**
     * Sends one warning as soon as a strike is queued, since the first check sees 1200 ticks left,
     * then starts the strike when the time comes.
     */
    private static void processAirstrikeWarning(ServerLevel serverLevel, ApocalypseConfig config) {
        if (airstrikeScheduledTime <= 0) return;

        long timeToAirstrike = airstrikeScheduledTime - eventTickCount;

        if (timeToAirstrike <= 0) {
            startAirstrike(serverLevel, currentAirstrikeLevel);
            airstrikeScheduledTime = 0;
            airstrikeWarningSent = false;
            return;
        }

        if (!airstrikeWarningSent && timeToAirstrike <= 1200L && timeToAirstrike > 0L) {
            airstrikeWarningSent = true;

            // Shown bonus is the danger-level multiplier as a percentage: 10 per level at level 5
            // gives 1.5, shown as +50%.
            float damageMultiplier = 1.0f + (config.airstrikeDangerLevelDamageMultiplier / 100.0f) * currentAirstrikeLevel;
            int damagePercent = (int)(damageMultiplier * 100);
            
            for (Player player : serverLevel.m_6907_()) {
                if (player instanceof ServerPlayer) {
                    ModNetwork.INSTANCE.sendTo(
                        new ZombieHordeCountdownPacket(true),
                        ((ServerPlayer) player).f_8906_.f_9742_,
                        NetworkDirection.PLAY_TO_CLIENT
                    );
                    
                    String warningText = "⚠ 空袭即将来临！ ⚠\n§7伤害加成: §c+" + (damagePercent - 100) + "%";
                    ModNetwork.INSTANCE.sendTo(
                        new ZombieHordeCountdownPacket(warningText),
                        ((ServerPlayer) player).f_8906_.f_9742_,
                        NetworkDirection.PLAY_TO_CLIENT
                    );
                    
                    var message = Component.m_237115_("chat.dayx.airstrike_warning")
                            .m_7220_(Component.m_237113_(" [伤害加成: +" + (damagePercent - 100) + "%]")
                            .m_130940_(ChatFormatting.YELLOW));
                    ((ServerPlayer) player).m_213846_(message.m_130940_(ChatFormatting.RED));
                }
            }
        }
    }
    
    /**
     * With no players in the level nothing starts, and because the schedule was already cleared
     * the strike is dropped.
     */
    private static void startAirstrike(ServerLevel serverLevel, int dangerLevel) {
        List<ServerPlayer> onlinePlayers = serverLevel.m_6907_();
        if (onlinePlayers.isEmpty()) return;

        airstrikeActive = true;
        airstrikeStartTime = eventTickCount;
        lastAirstrikeWaveTime = 0;
        currentAirstrikeLevel = dangerLevel;
        airstrikeTargetPlayers = new ArrayList<>(onlinePlayers);
    }

    /**
     * Spawns airstrikeTntDensity TNT entities 50 blocks above the player, each at a random angle
     * and a uniform random distance up to 50. A uniform distance packs the hits more densely near
     * the player than at the rim.
     */
    private static void spawnAirstrikeWave(ServerLevel serverLevel, ServerPlayer player, ApocalypseConfig config) {
        RandomSource random = serverLevel.f_46441_;
        int tntCount = config.airstrikeTntDensity;
        int spawnRadius = 50;
        int heightOffset = 50;
        BlockPos playerPos = player.m_20183_();
        for (int i = 0; i < tntCount; i++) {
            double angle = random.m_188500_() * Math.PI * 2;
            double distance = random.m_188500_() * spawnRadius;
            int x = (int) (playerPos.m_123341_() + Math.cos(angle) * distance);
            int z = (int) (playerPos.m_123343_() + Math.sin(angle) * distance);
            int y = playerPos.m_123342_() + heightOffset;
            AirstrikeTnt tnt = new AirstrikeTnt(
                serverLevel, x + 0.5, y, z + 0.5, 
                config.airstrikeExplosionPower, 
                currentAirstrikeLevel
            );
            serverLevel.m_7967_(tnt);
        }
    }

    /**
     * Reads the level from the first server level that has players; no server, no such level, or
     * any exception gives 0.
     */
    public static int getCurrentDangerLevel() {
        try {
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (server == null) {
                return 0;
            }
            for (ServerLevel level : server.m_129785_()) {
                if (!level.m_6907_().isEmpty()) {
                    ApocalypseDataManager data = ApocalypseDataManager.get(level);
                    return data.getGlobalMonsterLevel();
                }
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Builds the event pool once from the three features that are both enabled and allowed in
     * random events.
     */
    private static void initializeRandomEventSystem() {
        if (randomEventSystemInitialized) return;

        availableEvents.clear();
        triggeredEvents.clear();

        ApocalypseConfig config = ApocalypseConfigManager.getConfig();

        if (config.zombieHordeEnabled && config.zombieHordeInRandomEvents) {
            availableEvents.add("zombie_horde");
        }

        if (config.supplyDropEnabled && config.supplyDropInRandomEvents) {
            availableEvents.add("supply_drop");
        }

        if (config.airstrikeEnabled && config.airstrikeInRandomEvents) {
            availableEvents.add("airstrike");
        }

        randomEventSystemInitialized = true;
    }

    /**
     * Called on every level-up. Once randomEventTriggerInterval levels have passed since the last
     * random event it fires one. With interval 2 from level 0, levels 2, 4 and 6 fire; an interval
     * of 0 or less fires on every level-up.
     */
    private static void processRandomEvents(ServerLevel serverLevel, ApocalypseConfig config) {
        if (!config.randomEventModeEnabled) return;
        
        initializeRandomEventSystem();
        
        if (availableEvents.isEmpty()) return;
        
        ApocalypseDataManager data = ApocalypseDataManager.get(serverLevel);
        int currentLevel = data.getGlobalMonsterLevel();
        
        int levelsSinceLastEvent = currentLevel - lastRandomEventLevel;
        if (levelsSinceLastEvent < config.randomEventTriggerInterval) return;
        
        String selectedEvent = null;
        
        // Fully random lets the same event repeat. Otherwise each pooled event fires once before
        // the cycle resets: with three events, three level-ups use all three in some order.
        if (config.randomEventFullyRandom) {
            selectedEvent = availableEvents.get(RNG.nextInt(availableEvents.size()));
        } else {
            List<String> untriggeredEvents = new ArrayList<>();
            for (String event : availableEvents) {
                if (!triggeredEvents.contains(event)) {
                    untriggeredEvents.add(event);
                }
            }
            
            if (untriggeredEvents.isEmpty()) {
                triggeredEvents.clear();
                untriggeredEvents.addAll(availableEvents);
            }
            
            selectedEvent = untriggeredEvents.get(RNG.nextInt(untriggeredEvents.size()));
        }
        
        if (selectedEvent != null) {
            triggerRandomEvent(serverLevel, selectedEvent, currentLevel);
            triggeredEvents.add(selectedEvent);
            lastRandomEventLevel = currentLevel;
        }
    }

    /**
     * An event name it does not know is ignored.
     */
    private static void triggerRandomEvent(ServerLevel serverLevel, String eventType, int dangerLevel) {
        switch (eventType) {
            case "zombie_horde":
                scheduleZombieHorde(serverLevel, dangerLevel);
                break;
            case "supply_drop":
                triggerSupplyDrop(serverLevel, dangerLevel);
                break;
            case "airstrike":
                triggerAirstrike(serverLevel, dangerLevel);
                break;
        }
    }

    /**
     * Runs the endless-horde cycle: countdown, then active waves for the duration, then an
     * interval, then a new countdown. Leaving ENDLESS_HORDE mode stops whatever phase is running
     * and tells the clients once. A duration of 0 or less keeps the horde active without end.
     */
    private static void processEndlessHorde(ServerLevel serverLevel, ApocalypseConfig config) {
        if (!"ENDLESS_HORDE".equals(config.gameMode)) {
            if (endlessHordeActive || endlessHordeInInterval || endlessHordeCountdownEndTime > 0) {
                endlessHordeActive = false;
                endlessHordeInInterval = false;
                endlessHordeIntervalEndTime = 0;
                endlessHordeCountdownEndTime = 0;
                sendEndlessHordeStopPacket(serverLevel);
                for (Player player : serverLevel.m_6907_()) {
                    if (player instanceof ServerPlayer) {
                        ModNetwork.INSTANCE.sendTo(
                            new ZombieHordeCountdownPacket(true),
                            ((ServerPlayer) player).f_8906_.f_9742_,
                            NetworkDirection.PLAY_TO_CLIENT
                        );
                    }
                }
            }
            return;
        }
        
        if (!config.endlessHordeEnabled) return;

        // Countdown phase: starts the horde at 0, otherwise resends whole seconds on each 20-tick
        // boundary.
        if (endlessHordeCountdownEndTime > 0) {
            long remainingTicks = endlessHordeCountdownEndTime - eventTickCount;
            if (remainingTicks <= 0) {
                endlessHordeCountdownEndTime = 0;
                startEndlessHorde(serverLevel, config);
            } else if (eventTickCount % 20 == 0) {
                int seconds = (int)(remainingTicks / 20);
                if (seconds < 0) seconds = 0;
                for (Player player : serverLevel.m_6907_()) {
                    if (player instanceof ServerPlayer) {
                        ModNetwork.INSTANCE.sendTo(
                            new ZombieHordeCountdownPacket(seconds),
                            ((ServerPlayer) player).f_8906_.f_9742_,
                            NetworkDirection.PLAY_TO_CLIENT
                        );
                    }
                }
            }
            return;
        }

        if (endlessHordeActive) {
            if (config.endlessHordeDurationSeconds > 0) {
                long elapsedSeconds = (eventTickCount - endlessHordeStartTime) / 20;
                if (elapsedSeconds >= config.endlessHordeDurationSeconds) {
                    if (config.endlessHordeCleanupOnEnd) {
                        cleanupEndlessHordeMobs(serverLevel);
                    }
                    endlessHordeActive = false;
                    endlessHordeWarningSent = false;
                    sendEndlessHordeStatePacket(serverLevel, false, 0, 0);
                    for (Player player : serverLevel.m_6907_()) {
                        if (player instanceof ServerPlayer) {
                            ModNetwork.INSTANCE.sendTo(
                                new ZombieHordeCountdownPacket(true),
                                ((ServerPlayer) player).f_8906_.f_9742_,
                                NetworkDirection.PLAY_TO_CLIENT
                            );
                            ((ServerPlayer) player).m_213846_(
                                Component.m_237115_("chat.dayx.zombie_horde_end"));
                        }
                    }
                    // An interval of 0 or more enters the interval phase; a negative one skips it,
                    // and the next pass finds everything idle and starts a countdown right away.
                    if (config.endlessHordeIntervalSeconds >= 0) {
                        endlessHordeInInterval = true;
                        endlessHordeIntervalEndTime = eventTickCount + config.endlessHordeIntervalSeconds * 20L;
                        sendEndlessHordeStatePacket(serverLevel, false, config.endlessHordeIntervalSeconds, 1);
                    }
                    return;
                }
            }
            
            // Spawn points move every endlessHordeSpawnChangeInterval seconds, to the darkest
            // spots around a newly chosen random player.
            long spawnPointIntervalTicks = config.endlessHordeSpawnChangeInterval * 20L;
            if (eventTickCount - endlessHordeLastSpawnPointUpdate >= spawnPointIntervalTicks) {
                refreshEndlessHordeSpawnPoints(serverLevel, config);
            }

            if (eventTickCount - endlessHordeLastSpawnTime >= config.endlessHordeSpawnIntervalTicks) {
                endlessHordeLastSpawnTime = eventTickCount;
                spawnEndlessHordeWave(serverLevel, config);
            }

            // Sends remaining seconds once per 20 ticks, floored at 0 so a duration of 0 or less
            // shows 0.
            if (eventTickCount % 20 == 0) {
                long elapsed = (eventTickCount - endlessHordeStartTime) / 20;
                long remaining = config.endlessHordeDurationSeconds - elapsed;
                if (remaining < 0) remaining = 0;
                sendEndlessHordeStatePacket(serverLevel, true, (int) remaining, 0);
            }
            return;
        }

        // Interval phase: when it ends a countdown starts; while it runs, seconds left are sent
        // each 20 ticks if an interval was configured.
        if (endlessHordeInInterval) {
            if (eventTickCount >= endlessHordeIntervalEndTime) {
                endlessHordeInInterval = false;
                startEndlessHordeCountdown(serverLevel, config);
            } else if (eventTickCount % 20 == 0 && config.endlessHordeIntervalSeconds > 0) {
                long remainingTicks = endlessHordeIntervalEndTime - eventTickCount;
                int remainingSeconds = (int)(remainingTicks / 20);
                if (remainingSeconds < 0) remainingSeconds = 0;
                sendEndlessHordeStatePacket(serverLevel, false, remainingSeconds, 1);
            }
            return;
        }

        if (!endlessHordeActive && !endlessHordeInInterval && endlessHordeCountdownEndTime == 0) {
            startEndlessHordeCountdown(serverLevel, config);
        }
    }
    
    /**
     * A 200-tick countdown, the 10 seconds sent to clients, with a chat warning and a sound for
     * each player.
     */
    private static void startEndlessHordeCountdown(ServerLevel serverLevel, ApocalypseConfig config) {
        endlessHordeCountdownEndTime = eventTickCount + 200L;
        
        for (Player player : serverLevel.m_6907_()) {
            if (player instanceof ServerPlayer) {
                ServerPlayer sp = (ServerPlayer) player;
                sp.m_213846_(Component.m_237115_("chat.dayx.zombie_horde_warning").m_130940_(ChatFormatting.RED));
                ModNetwork.INSTANCE.sendTo(
                    new ZombieHordeCountdownPacket(10),
                    sp.f_8906_.f_9742_,
                    NetworkDirection.PLAY_TO_CLIENT
                );
                ModNetwork.INSTANCE.sendTo(
                    new ZombieHordeWarningSoundPacket("dayx:zombie_horde_warning", 1.0f, 1.0f),
                    sp.f_8906_.f_9742_,
                    NetworkDirection.PLAY_TO_CLIENT
                );
            }
        }
    }
    
    private static void startEndlessHorde(ServerLevel serverLevel, ApocalypseConfig config) {
        if (endlessHordeActive) return;
        
        endlessHordeActive = true;
        endlessHordeStartTime = eventTickCount;
        endlessHordeLastSpawnTime = 0;
        endlessHordeWarningSent = false;

        for (Player player : serverLevel.m_6907_()) {
            if (player instanceof ServerPlayer) {
                ServerPlayer sp = (ServerPlayer) player;
                ModNetwork.INSTANCE.sendTo(
                    new ZombieHordeCountdownPacket(true),
                    sp.f_8906_.f_9742_,
                    NetworkDirection.PLAY_TO_CLIENT
                );
                ModNetwork.INSTANCE.sendTo(
                    new ZombieHordeCountdownPacket("§c⚠ 尸潮正在发生！ ⚠"),
                    sp.f_8906_.f_9742_,
                    NetworkDirection.PLAY_TO_CLIENT
                );
                sendEndlessHordeStatePacket(serverLevel, true, config.endlessHordeDurationSeconds, 0);
            }
        }
    }
    
    /**
     * Manual start: goes through the same 10-second countdown, and refuses if the horde is active
     * or a countdown is already running.
     */
    public static void triggerEndlessHorde(ServerLevel serverLevel, ApocalypseConfig config) {
        if (!config.endlessHordeEnabled) return;
        if (endlessHordeActive) return;
        if (endlessHordeCountdownEndTime > 0) return;
        
        startEndlessHordeCountdown(serverLevel, config);
    }

    public static void sendEndlessHordeStatePacket(ServerLevel level, boolean active, int time, int intervalFlag) {
        EndlessHordeStatePacket pkt = new EndlessHordeStatePacket(active, time, intervalFlag);
        for (Player player : level.m_6907_()) {
            if (player instanceof ServerPlayer) {
                ModNetwork.INSTANCE.sendTo(pkt,
                        ((ServerPlayer) player).f_8906_.f_9742_,
                        NetworkDirection.PLAY_TO_CLIENT);
            }
        }
    }

    /**
     * intervalFlag -1 marks a full stop for the client, together with the ending sound.
     */
    private static void sendEndlessHordeStopPacket(ServerLevel level) {
        EndlessHordeStatePacket pkt = new EndlessHordeStatePacket(false, 0, -1);
        for (Player player : level.m_6907_()) {
            if (player instanceof ServerPlayer) {
                ModNetwork.INSTANCE.sendTo(pkt,
                        ((ServerPlayer) player).f_8906_.f_9742_,
                        NetworkDirection.PLAY_TO_CLIENT);
                ModNetwork.INSTANCE.sendTo(
                        new ZombieHordeWarningSoundPacket("dayx:zombie_horde_warning", 1.0f, 1.0f, 2),
                        ((ServerPlayer) player).f_8906_.f_9742_,
                        NetworkDirection.PLAY_TO_CLIENT);
            }
        }
    }

    /**
     * Tops the tagged endless-horde mobs up toward endlessHordeMobCap, spreading the wave over the
     * current spawn points and aiming every mob of the wave at one random player.
     */
    private static void spawnEndlessHordeWave(ServerLevel serverLevel, ApocalypseConfig config) {
        int aliveCount = countEndlessHordeMobs(serverLevel);
        if (aliveCount >= config.endlessHordeMobCap) return;

        List<ServerPlayer> players = serverLevel.m_7654_().m_6846_().m_11314_();
        if (players.isEmpty()) return;

        RandomSource rng = serverLevel.f_46441_;
        ServerPlayer target = players.get(rng.m_188503_(players.size()));

        List<EntityType<?>> types = getHordeMonsterList(config);
        if (types.isEmpty()) return;

        if (endlessHordeActiveSpawnPoints == null || endlessHordeActiveSpawnPoints.isEmpty()) {
            refreshEndlessHordeSpawnPoints(serverLevel, config);
        }

        int spawned = 0;
        // Wave size 20, cap 100 and 90 alive allow 10; with 3 points that is 10 / 3 = 3 per point,
        // so 9 spawn and the remainder waits for the next wave.
        int mobsToSpawn = Math.min(config.endlessHordeWaveSize, config.endlessHordeMobCap - aliveCount);
        int mobsPerPoint = Math.max(1, mobsToSpawn / endlessHordeActiveSpawnPoints.size());

        for (BlockPos spawnPoint : endlessHordeActiveSpawnPoints) {
            for (int i = 0; i < mobsPerPoint && spawned < mobsToSpawn; i++) {
                EntityType<?> type = types.get(rng.m_188503_(types.size()));
                // Offsets -4 to 3 around each point, at the point's own height rather than a new
                // heightmap read.
                int offsetX = rng.m_188503_(8) - 4;
                int offsetZ = rng.m_188503_(8) - 4;
                BlockPos spawnPos = new BlockPos(spawnPoint.m_123341_() + offsetX, spawnPoint.m_123342_(), spawnPoint.m_123343_() + offsetZ);
                Entity entity = type.m_20615_(serverLevel);
                if (entity instanceof Mob) {
                    Mob mob = (Mob) entity;
                    mob.m_6034_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5);
                    mob.m_6710_(target);
                    mob.m_21530_();
                    serverLevel.m_7967_(mob);

                    // The tag is written after the add, so join handlers see the mob untagged;
                    // countEndlessHordeMobs and cleanupLaggingEntities rely on it afterward.
                    mob.getPersistentData().m_128379_("dayx_endless_horde", true);
                    spawned++;
                }
            }
        }
    }
    
    /**
     * Recentres the spawn points on a random server player's position and records the update tick
     * even when nothing changed.
     */
    private static void refreshEndlessHordeSpawnPoints(ServerLevel serverLevel, ApocalypseConfig config) {
        List<ServerPlayer> players = serverLevel.m_7654_().m_6846_().m_11314_();
        if (players.isEmpty()) return;
        
        ServerPlayer target = players.get(serverLevel.f_46441_.m_188503_(players.size()));
        BlockPos center = target.m_20183_();
        
        List<BlockPos> points = findNDarkestPositions(serverLevel, center, config.endlessHordeSpawnRadius, config.endlessHordeSpawnPoints);
        if (!points.isEmpty()) {
            endlessHordeActiveSpawnPoints = points;
        }
        endlessHordeLastSpawnPointUpdate = eventTickCount;
    }
    
    /**
     * Builds the endless-horde type list into the cache shared with getRandomHordeMonster. With
     * mod types allowed it takes any MONSTER-category type whose description id contains one of
     * nine words, spiders and creepers included. Otherwise it takes eight fixed types.
     */
    private static List<EntityType<?>> getHordeMonsterList(ApocalypseConfig config) {
        long now = System.currentTimeMillis();
        if (cachedHordeMonsters == null || now - lastCacheUpdateTime > CACHE_UPDATE_INTERVAL) {
            cachedHordeMonsters = new ArrayList<>();

            boolean includeMod = config.endlessHordeIncludeModUndead;
            for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES) {
                if (includeMod) {
                    if (type.m_20674_() == MobCategory.MONSTER) {
                        String entityName = type.m_20675_();
                        if (entityName.contains("zombie") || entityName.contains("skeleton") ||
                            entityName.contains("drowned") || entityName.contains("husk") ||
                            entityName.contains("stray") || entityName.contains("phantom") ||
                            entityName.contains("wither") || entityName.contains("spider") ||
                            entityName.contains("creeper")) {
                            cachedHordeMonsters.add(type);
                        }
                    }
                } else {
                    if (type == EntityType.f_20501_ || type == EntityType.f_20458_ || type == EntityType.f_20562_ ||
                        type == EntityType.f_20524_ || type == EntityType.f_20481_ || type == EntityType.f_20479_ ||
                        type == EntityType.f_20554_ || type == EntityType.f_20558_) {
                        cachedHordeMonsters.add(type);
                    }
                }
            }
            lastCacheUpdateTime = now;
        }
        return cachedHordeMonsters;
    }
    
    /**
     * Up to 20 random columns within radius: it walks down from center's height while blocks pass
     * m_60795_, then returns the spot just above where the walk stopped if that block and the one
     * above both pass m_60795_; otherwise null.
     */
    private static BlockPos findSpawnPos(ServerLevel level, BlockPos center, int radius) {
        Random rng = RNG;
        for (int attempt = 0; attempt < 20; attempt++) {
            int x = center.m_123341_() + rng.nextInt(radius * 2) - radius;
            int z = center.m_123343_() + rng.nextInt(radius * 2) - radius;
            BlockPos pos = new BlockPos(x, center.m_123342_(), z);
            
            while (pos.m_123342_() > level.m_141937_() && 
                   level.m_8055_(pos).m_60795_()) {
                pos = pos.m_7495_();
            }
            
            BlockPos groundPos = pos.m_7494_();
            if (level.m_8055_(groundPos).m_60795_() && 
                level.m_8055_(groundPos.m_7494_()).m_60795_()) {
                return groundPos;
            }
        }
        return null;
    }
    
    /**
     * Collects every fluid-free heightmap-top position within the disc and sorts them by light,
     * darkest first. It returns the first count of them as a view of that list. When nothing
     * qualifies the result is a one-element list holding centerPos, so it is never empty.
     */
    private static List<BlockPos> findNDarkestPositions(ServerLevel serverLevel, BlockPos centerPos, int searchRadius, int count) {
        List<BlockPos> candidates = new ArrayList<>();
        List<Integer> lightLevels = new ArrayList<>();

        int minY = serverLevel.m_141937_();
        
        for (int x = -searchRadius; x <= searchRadius; x++) {
            for (int z = -searchRadius; z <= searchRadius; z++) {
                if (x * x + z * z <= searchRadius * searchRadius) {
                    int checkX = centerPos.m_123341_() + x;
                    int checkZ = centerPos.m_123343_() + z;

                    int y = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING, checkX, checkZ);
                    if (y <= minY) continue;

                    BlockPos checkPos = new BlockPos(checkX, y, checkZ);

                    FluidState fluidState = serverLevel.m_6425_(checkPos);
                    if (!fluidState.m_76178_()) continue;

                    BlockState blockState = serverLevel.m_8055_(checkPos);
                    if (blockState.m_60734_() instanceof LiquidBlock) continue;

                    int lightLevel = serverLevel.m_46803_(checkPos);
                    candidates.add(checkPos);
                    lightLevels.add(lightLevel);
                }
            }
        }
        
        // Shell sort by light level ascending (darkest first)
        for (int gap = candidates.size() / 2; gap > 0; gap /= 2) {
            for (int i = gap; i < candidates.size(); i++) {
                BlockPos tempPos = candidates.get(i);
                int tempLight = lightLevels.get(i);
                int j = i;
                while (j >= gap && lightLevels.get(j - gap) > tempLight) {
                    candidates.set(j, candidates.get(j - gap));
                    lightLevels.set(j, lightLevels.get(j - gap));
                    j -= gap;
                }
                candidates.set(j, tempPos);
                lightLevels.set(j, tempLight);
            }
        }
        
        // Light levels 7, 2, 9, 2, 5 sort to 2, 2, 5, 7, 9, and a count of 3 takes the first
        // three; equal levels may come out in either order.
        int resultCount = Math.min(count, candidates.size());
        if (resultCount == 0) {
            List<BlockPos> fallback = new ArrayList<>();
            fallback.add(centerPos);
            return fallback;
        }
        return candidates.subList(0, resultCount);
    }
    
    /**
     * Counts living mobs carrying the dayx_endless_horde tag in this level; the tag survives
     * saving, so mobs from before a reload are counted too.
     */
    private static int countEndlessHordeMobs(ServerLevel serverLevel) {
        int count = 0;
        for (Entity entity : serverLevel.m_8583_()) {
            if (entity instanceof Mob) {
                Mob mob = (Mob) entity;
                if (mob.m_6084_() && mob.getPersistentData().m_128471_("dayx_endless_horde")) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Discards every tagged mob in this level, alive or not.
     */
    private static void cleanupEndlessHordeMobs(ServerLevel serverLevel) {
        for (Entity entity : serverLevel.m_8583_()) {
            if (entity instanceof Mob) {
                Mob mob = (Mob) entity;
                if (mob.getPersistentData().m_128471_("dayx_endless_horde")) {
                    mob.m_142687_(Entity.RemovalReason.DISCARDED);
                }
            }
        }
    }

}
