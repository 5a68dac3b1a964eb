/*
 * Tests the mod's core run from a console Session: starting and stopping, the danger level and its
 * timer, logins and backpacks, death penalties, victory, loot chests in new chunks, monster buffs,
 * creeper rules, cleanup switches and the HUD. Each test opens a world in its own temporary
 * directory and restores the shared config to defaults, then drives the run with slash commands,
 * tick counts and resetGameStartTime. It checks chat text, the values kept by
 * ApocalypseDataManager and the client copy in ClientDangerLevelData. Several tests quit and
 * reopen the same save to check what persists.
 */
package net.dornelix.dayx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import dayx.host.Session;
import net.dornelix.dayx.config.ApocalypseConfig;
import net.dornelix.dayx.item.ModItems;
import net.dornelix.dayx.network.ClientDangerLevelData;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The game loop from the console: runs, danger level, login, deaths, victory, loot chests, monsters, HUD. */
class GameLoopTest {
    /**
     * Milliseconds in a minute, the unit passed to resetGameStartTime.
     */
    static final long MINUTE = 60_000L;

    @TempDir
    Path world;
    Session s;
    ApocalypseConfig cfg;

    @BeforeEach
    void open() throws Exception {
        // The world is the temp directory itself, so starting again with the same path reopens the
        // same save.
        s = Session.start(world, false);
        cfg = ApocalypseConfigManager.getConfig();
        ApocalypseConfig defaults = new ApocalypseConfig();
        // Only public instance fields that are neither static nor final are copied back from a
        // fresh config.
        for (Field f : ApocalypseConfig.class.getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) f.set(cfg, f.get(defaults));
        }
    }

    @AfterEach
    void close() {
        s.close();
    }

    /**
     * Fetched again on each call, so it follows s after a restart.
     */
    ApocalypseDataManager data() {
        return ApocalypseDataManager.get(s.level());
    }

    <T extends Entity> List<T> all(Class<T> type) {
        // Live entities of the given class that also pass the alive check, cast to that class.
        List<T> out = new ArrayList<>();
        for (Entity e : s.level().liveEntities()) if (type.isInstance(e) && e.m_6084_()) out.add(type.cast(e));
        return out;
    }

    /**
     * Scans a square of (2r + 1) × (2r + 1) chunks around (cx0, cz0); a chunk the lookup returns
     * null for is skipped, so with r = 10 at most 21 × 21 = 441 chunks are searched.
     */
    List<ChestBlockEntity> chests(int cx0, int cz0, int r) {
        List<ChestBlockEntity> out = new ArrayList<>();
        for (int cx = cx0 - r; cx <= cx0 + r; cx++) {
            for (int cz = cz0 - r; cz <= cz0 + r; cz++) {
                ChunkAccess c = s.level().m_7726_().m_7131_(cx, cz);
                if (c == null) continue;
                for (BlockPos p : c.m_5928_()) if (s.level().m_7702_(p) instanceof ChestBlockEntity ch) out.add(ch);
            }
        }
        return out;
    }

    /**
     * Counts slots that hold the backpack, not items, so a stack of two would still count as one.
     */
    static int backpacks(Inventory inv) {
        int n = 0;
        for (int i = 0; i < inv.m_6643_(); i++) if (inv.m_8020_(i).m_41720_() == ModItems.APOCALYPSE_BACKPACK.get()) n++;
        return n;
    }

    @Test
    void gameStartsSeedsChestsStopsAndRefusesTwice() {
        // A 100% chance makes the seeding at game start place chests freely.
        cfg.lootChestSpawnChance = 100;
        String out = s.run("/dayx_game true");
        assertTrue(out.contains("The apocalypse has begun!"), out);
        assertTrue(out.contains("You received an Apocalypse Backpack!"), out);
        assertTrue(data().isGameStarted());
        assertEquals(1, backpacks(s.player().getInventory()));
        // One tick into the start, the client shows the init screen while chests are still being
        // generated.
        s.run("tick 1");
        out = s.run("screen " + world.resolve("init.png"));
        assertTrue(out.contains("(screen GameInitScreen)") && out.contains("游戏初始化") && out.contains("正在生成箱子"), out);
        // 60 more ticks finish the seeding; after that initializing is false and the 21 × 21 chunk
        // area holds more than 100 chests.
        s.run("tick 60");
        assertFalse(GameCommand.isInitializing());
        assertTrue(chests(0, 0, 10).size() > 100);
        assertTrue(s.run("/dayx_game true").contains("The game is already running."));
        assertTrue(s.run("/dayx_game false").contains("The apocalypse has been stopped."));
        assertFalse(data().isGameStarted());
        assertTrue(s.run("/dayx_game false").contains("The game is already stopped."));

        // In endless-horde mode, the start announces a horde straight away; the mode is set back
        // afterwards.
        cfg.gameMode = "ENDLESS_HORDE";
        out = s.run("/dayx_game true");
        assertTrue(out.contains("A zombie horde is coming!"), out);
        cfg.gameMode = "DANGER_LEVEL";
        s.run("tick 1");
    }

    @Test
    void teleportToAnotherPlayer() {
        s.run("join Bob");
        ServerPlayer bob = s.server().m_6846_().getPlayerByName("Bob");
        // Teleporting is off in the restored default config.
        assertTrue(s.run("/dayx_tp Bob").contains("Player teleport is disabled in the config."));
        cfg.playerTeleportEnabled = true;
        // Moves Dev away first, so the matching coordinates below prove that a teleport happened.
        s.run("tp 100 64 100");
        String out = s.run("/dayx_tp Bob");
        assertTrue(out.contains("Teleported to Bob"), out);
        assertEquals(bob.m_20185_(), s.player().m_20185_());
        assertEquals(bob.m_20189_(), s.player().m_20189_());
        // Bob is told who arrived; drainReceived returns the messages Bob has received.
        assertTrue(bob.f_8906_.f_9742_.drainReceived().contains("Dev teleported to you"));
        assertTrue(s.run("/dayx_tp Zed").contains("Player not found: Zed"));
        assertTrue(s.run("/dayx_tp Dev").contains("You cannot teleport to yourself."));
    }

    @Test
    void levelCommandSetsSyncsAndRefusesAboveVictory() {
        s.run("/dayx_game true");
        // Bob in the Nether shows that the level sync reaches another dimension.
        s.run("join Bob the_nether");
        ServerPlayer bob = s.server().m_6846_().getPlayerByName("Bob");
        bob.f_8906_.f_9742_.drainReceived();
        String out = s.run("/dayx_level 7");
        assertTrue(out.contains("Danger level raised from 0 to 7 (+7)"), out);
        assertEquals(7, data().getGlobalMonsterLevel());
        // Setting the level also sets the accumulated time to match: 7 × 20 minutes × 60 s × 20
        // ticks = 168000 ticks.
        assertEquals(7 * 20 * 60 * 20L, data().getWorldAccumulatedTime());
        assertEquals(7, ClientDangerLevelData.getDangerLevel());
        assertTrue(bob.f_8906_.f_9742_.drainReceived().contains("The danger level is now 7"));
        assertTrue(s.run("screen " + world.resolve("hud.png")).contains("危险等级 7 [20:00]"));
        assertTrue(s.run("/dayx_level 5").contains("Danger level lowered from 7 to 5 (-2)"));
        assertTrue(s.run("/dayx_level 5").contains("Danger level stays at 5"));
        // Clearing the client copy first shows that resync sends the level again; the 2 players
        // are Dev and Bob.
        ClientDangerLevelData.set(0, 0, 0, false);
        out = s.run("/dayx_level resync");
        assertTrue(out.contains("Resynced 2 player(s) to danger level 5") && out.contains("Danger level resynced: 5"), out);
        assertEquals(5, ClientDangerLevelData.getDangerLevel());
        assertTrue(ClientDangerLevelData.isGameStarted());
        // Above the maximum of 100 the command refuses and leaves the level at 5.
        assertTrue(s.run("/dayx_level 101").contains("Danger level 101 exceeds the maximum of 100."));
        assertEquals(5, data().getGlobalMonsterLevel());
    }

    @Test
    void levelRisesWithTheClockAndFiresEvents() {
        // One-minute levels with the horde off and random mode off, and an unguarded supply drop
        // at every level.
        cfg.levelUpTimeMinutes = 1;
        cfg.zombieHordeEnabled = false;
        cfg.supplyDropSpawnGuards = false;
        cfg.randomEventModeEnabled = false;
        cfg.supplyDropTriggerInterval = 1;
        s.run("/dayx_game true");
        // One minute of elapsed time reaches level 1 at the next tick.
        ApocalypseEventHandler.resetGameStartTime(MINUTE);
        String out = s.run("tick 1");
        assertTrue(out.contains("The danger level rose to 1 (+1)"), out);
        assertTrue(out.contains("A supply drop has landed!"), out);
        assertEquals(1, data().getGlobalMonsterLevel());
        assertEquals(1, ClientDangerLevelData.getDangerLevel());

        // Random-event mode: the fixed triggers are skipped, the pool (only the supply drop here) fires.
        cfg.randomEventModeEnabled = true;
        cfg.zombieHordeInRandomEvents = false;
        cfg.airstrikeInRandomEvents = false;
        ApocalypseEventHandler.resetGameStartTime(2 * MINUTE);
        out = s.run("tick 1");
        assertTrue(out.contains("The danger level rose to 2 (+1)") && out.contains("A supply drop has landed!"), out);
        // Once the interval is raised to 2, level 3 brings no supply drop.
        cfg.randomEventTriggerInterval = 2;
        ApocalypseEventHandler.resetGameStartTime(3 * MINUTE);
        out = s.run("tick 1");
        assertTrue(out.contains("The danger level rose to 3 (+1)") && !out.contains("supply drop"), out);

        // In the Nether the player still gets each level-up and the resync every second.
        cfg.playerTeleportEnabled = true;
        cfg.randomEventModeEnabled = false;
        s.run("join Bob the_nether");
        s.run("/dayx_tp Bob");
        ApocalypseEventHandler.resetGameStartTime(4 * MINUTE);
        out = s.run("tick 1");
        assertTrue(out.contains("The danger level rose to 4 (+1)"), out);
        // The client copy is cleared; 20 ticks later the once-a-second resync has restored level 4
        // while Dev is in the Nether.
        ClientDangerLevelData.set(0, 0, 0, false);
        s.run("tick 20");
        assertEquals(4, ClientDangerLevelData.getDangerLevel());
    }

    @Test
    void levelUpAfterAStallGainsSeveralLevelsAndDropsTheRest() {
        cfg.levelUpTimeMinutes = 1;
        cfg.randomEventModeEnabled = false;
        cfg.zombieHordeEnabled = false;
        cfg.supplyDropEnabled = false;
        s.run("/dayx_game true");
        // 3.5 minutes of elapsed time at once gives three levels in a single tick.
        ApocalypseEventHandler.resetGameStartTime(3 * MINUTE + MINUTE / 2);
        assertTrue(s.run("tick 1").contains("The danger level rose to 3 (+3)"));
        s.run("tick 1");
        // The extra half minute is dropped: the accumulated time stays below the level-3 start of
        // 3 × 1200 ticks plus the few ticks run, rather than 600 ticks above it.
        assertTrue(data().getWorldAccumulatedTime() < 3 * 1200 + 20, "" + data().getWorldAccumulatedTime());
        s.run("tick 1");
        // A further tick does not award level 4 from the dropped remainder.
        assertEquals(3, data().getGlobalMonsterLevel());
    }

    @Test
    void loginWelcomesRebasesSyncsAndHandsOneBackpack() throws Exception {
        // Before any game, the login only says how to start, and no backpack is given.
        assertTrue(s.startOutput().contains("Type /dayx_game true to start the game."), s.startOutput());
        assertEquals(0, backpacks(s.player().getInventory()));
        s.run("/dayx_game true");
        s.run("/dayx_level 2");
        // The elapsed time is set to 50 minutes while the level is 2, which is worth 40 minutes.
        ApocalypseEventHandler.resetGameStartTime(2 * 20 * MINUTE + 10 * MINUTE);
        s.run("join Bob");
        ServerPlayer bob = s.server().m_6846_().getPlayerByName("Bob");
        List<String> seen = bob.f_8906_.f_9742_.drainReceived();
        assertTrue(seen.contains("Welcome back! Current danger level: 2"), seen.toString());
        assertTrue(seen.contains("You received an Apocalypse Backpack!"), seen.toString());
        assertEquals(1, backpacks(bob.getInventory()));
        s.run("tick 1");
        // The join rebases the clock: the time is back near level 2's start of 48000 ticks, not
        // the 60000 that 50 minutes would give.
        assertTrue(data().getWorldAccumulatedTime() < 2 * 24000 + 20, "" + data().getWorldAccumulatedTime());
        s.run("leave Bob");
        // Joining again gives no second backpack.
        s.run("join Bob");
        bob = s.server().m_6846_().getPlayerByName("Bob");
        assertFalse(bob.f_8906_.f_9742_.drainReceived().contains("You received an Apocalypse Backpack!"));
        assertEquals(1, backpacks(bob.getInventory()));

        // Dev's own client gets the sync packets at login.
        s.run("quit");
        // The client copy is cleared before the restart, so the values read next must come from
        // the login sync.
        ClientDangerLevelData.set(0, 0, 0, false);
        s = Session.start(world, false);
        assertEquals(2, ClientDangerLevelData.getDangerLevel());
        assertTrue(ClientDangerLevelData.isGameStarted());
        assertFalse(s.startOutput().contains("You received an Apocalypse Backpack!"));
        assertEquals(1, backpacks(s.player().getInventory()));
    }

    @Test
    void deathCostsPointsOrResetsTheTimer() {
        s.run("/dayx_game true");
        s.run("/dayx_level 3");
        String out = s.run("die");
        // The default penalty lowers level 3 to 2 and sets the time to level 2's start of 48000
        // ticks.
        assertTrue(out.contains("Dev died! Danger level is now 2"), out);
        assertEquals(2, data().getGlobalMonsterLevel());
        assertEquals(2 * 24000L, data().getWorldAccumulatedTime());

        // In RESET mode, a death keeps the level and returns the time to the level's start.
        cfg.deathPenaltyMode = "RESET";
        // Five minutes into level 2 is 6000 ticks, so the time passes 48000 + 5000 before the
        // death resets it.
        ApocalypseEventHandler.resetGameStartTime(2 * 20 * MINUTE + 5 * MINUTE);
        s.run("tick 1");
        assertTrue(data().getWorldAccumulatedTime() > 2 * 24000L + 5000);
        out = s.run("die");
        assertTrue(out.contains("玩家 Dev 死亡，计时器已重置！"), out);
        assertEquals(2, data().getGlobalMonsterLevel());
        assertEquals(2 * 24000L, data().getWorldAccumulatedTime());

        // A death in the Nether counts against the same run, and the overworld's players are told.
        cfg.playerTeleportEnabled = true;
        s.run("join Bob");
        s.run("join Alex the_nether");
        s.run("/dayx_tp Alex");
        ServerPlayer bob = s.server().m_6846_().getPlayerByName("Bob");
        bob.f_8906_.f_9742_.drainReceived();
        s.run("die");
        // The raw text Bob receives keeps the §c formatting prefix.
        assertTrue(bob.f_8906_.f_9742_.drainReceived().contains("§c玩家 Dev 死亡，计时器已重置！"));
    }

    @Test
    void deathPenaltyFloorsAtZeroAndCanBeOff() {
        s.run("/dayx_game true");
        // With a penalty of 0, a death changes nothing and sends no level line.
        cfg.deathPenalty = 0;
        s.run("/dayx_level 2");
        assertFalse(s.run("die").contains("Danger level is now"));
        assertEquals(2, data().getGlobalMonsterLevel());
        // A penalty of 5 from level 2 floors at 0; at 0, a further death reports no change.
        cfg.deathPenalty = 5;
        assertTrue(s.run("die").contains("Dev died! Danger level is now 0"));
        assertFalse(s.run("die").contains("Danger level is now"));
        // With the game stopped, a death leaves the level as set.
        s.run("/dayx_game false");
        s.run("/dayx_level 2");
        s.run("die");
        assertEquals(2, data().getGlobalMonsterLevel());
    }

    @Test
    void victoryStopsTheRunForGood() {
        // Reaching victoryDangerLevel ends the run at the next tick, stops the game and resets the
        // level to 0.
        cfg.victoryDangerLevel = 3;
        s.run("/dayx_game true");
        s.run("/dayx_level 3");
        String out = s.run("tick 1");
        assertTrue(out.contains("Victory! You survived to danger level 3!"), out);
        assertTrue(out.contains("The game is over and has been stopped."), out);
        assertFalse(data().isGameStarted());
        assertEquals(0, data().getGlobalMonsterLevel());
        // 40 more ticks show that the run stays stopped on the server and the client, and a new
        // start is accepted.
        s.run("tick 40");
        assertFalse(data().isGameStarted());
        assertFalse(ClientDangerLevelData.isGameStarted());
        assertTrue(s.run("/dayx_game true").contains("The apocalypse has begun!"));
    }

    @Test
    void newChunksRollOnceForAQueuedLootChest() throws Exception {
        // At a 0% chance the chunk near x = 2000 gets no chest and is not recorded under the id
        // the test uses for it.
        cfg.lootChestSpawnChance = 0;
        s.run("/dayx_game true");
        s.run("tp 2000 64 0");
        s.run("tick 3");
        assertTrue(chests(125, 0, 10).isEmpty());
        assertFalse(data().isLootChunkProcessed(125L << 32));

        // At 100%, the chunk reached near x = 1000 is recorded as processed after one tick.
        cfg.lootChestSpawnChance = 100;
        s.run("tp 1000 64 0");
        s.run("tick 1");
        long id = 62L << 32;
        assertTrue(data().isLootChunkProcessed(id));
        // Placement is spread across ticks: one tick places between 1 and 20 chests.
        int placedInOneTick = chests(62, 0, 10).size();
        assertTrue(placedInOneTick > 0 && placedInOneTick <= 20, "" + placedInOneTick);
        s.run("tick 40");
        List<ChestBlockEntity> placed = chests(62, 0, 10);
        // After 40 more ticks there are 441 chests, as many as the 21 × 21 chunks scanned.
        assertEquals(441, placed.size());
        for (ChestBlockEntity c : placed) {
            // Each chest refers to a minecraft chests/ loot table.
            assertEquals("minecraft", c.getLootTable().m_135827_());
            assertTrue(c.getLootTable().m_135815_().startsWith("chests/"), c.getLootTable().toString());
        }
        // A new start loads these chunks again (its blocks are fresh): the saved record keeps them from rolling twice.
        s.run("quit");
        s = Session.start(world, false);
        s.run("tp 1000 64 0");
        // 30 ticks gives the restarted world time to place chests if the recorded chunks were to
        // roll again.
        s.run("tick 30");
        assertTrue(chests(62, 0, 10).isEmpty());
    }

    @Test
    void monstersJoiningGetTheLevelBuffs() {
        // Level 2 scales two of the checked attributes by 1.2 and two by 1.1; the 100% chances
        // make the effect and offhand checks certain.
        cfg.monsterSpeedIncrease = 5.0;
        cfg.monsterRandomPositiveEffectChance = 100;
        cfg.monsterTotemOfUndyingChance = 100;
        s.run("/dayx_game true");
        s.run("/dayx_level 2");
        // A zombie created but never added gives the unscaled attribute values.
        Zombie plain = EntityType.f_20501_.m_20615_(s.level());
        s.run("summon zombie 20 64 0");
        Zombie z = all(Zombie.class).get(0);
        assertEquals(plain.m_21172_(Attributes.f_22276_) * 1.2, z.m_21233_(), 1e-4);
        assertEquals(z.m_21233_(), z.m_21223_(), 1e-4);
        assertEquals(plain.m_21172_(Attributes.f_22281_) * 1.2, z.m_21172_(Attributes.f_22281_), 1e-4);
        assertEquals(plain.m_21172_(Attributes.f_22279_) * 1.1, z.m_21172_(Attributes.f_22279_), 1e-4);
        assertEquals(plain.m_21172_(Attributes.f_22284_) * 1.1, z.m_21172_(Attributes.f_22284_), 1e-4);
        assertEquals(Items.f_42747_, z.m_6844_(EquipmentSlot.OFFHAND).m_41720_());
        assertFalse(z.activeEffects().isEmpty());
        // apocalypse_level records the level the buffs were applied at.
        assertEquals(2, z.getPersistentData().m_128451_("apocalypse_level"));
        // At a 100% lightning chance, a newly summoned creeper shows as charged.
        cfg.creeperLightningSpawnChance = 100;
        s.run("summon creeper 5 64 5");
        assertTrue(s.run("look 10").contains("| charged"));

        // Daytime spawning: the world spawner's position check lets monsters spawn in full daylight, other mobs not.
        s.run("time set 1000");
        assertTrue(s.run("naturalspawn zombie").contains("(the position check allowed it)"));
        assertTrue(s.run("naturalspawn cow").contains("No cow spawned"));
    }

    @Test
    void creeperExplodesOnDeathFromItsLevel() {
        cfg.monsterTotemOfUndyingChance = 0;
        cfg.creeperExplodeOnDeath = true;
        // Explosion on death starts at level 1: the level-0 kill does not explode, the level-1
        // kill with the switch off does not either, and only the last kill's blast kills the cow
        // one block away.
        cfg.creeperExplodeOnDeathLevel = 1;
        s.run("/dayx_game true");
        s.run("summon cow 21 64 5");
        Animal cow = all(Animal.class).get(0);
        s.run("summon creeper 20 64 5");
        assertTrue(s.run("attack creeper").contains("(killed)"));
        s.run("/dayx_level 1");
        cfg.creeperExplodeOnDeath = false;
        s.run("summon creeper 20 64 5");
        assertTrue(s.run("attack creeper").contains("(killed)"));
        assertEquals(cow.m_21233_(), cow.m_21223_());
        cfg.creeperExplodeOnDeath = true;
        s.run("summon creeper 20 64 5");
        assertTrue(s.run("attack creeper").contains("(killed)"));
        assertFalse(cow.m_6084_());
    }

    @Test
    void creeperInvulnerabilityFollowsChargeAndLevel() {
        s.run("/dayx_game true");
        // Always-invulnerable from level 1: the level-0 creeper dies, and the one summoned at
        // level 1 survives the attack.
        cfg.creeperAlwaysInvulnerable = true;
        cfg.creeperAlwaysInvulnerableLevel = 1;
        s.run("summon creeper 20 64 0");
        assertTrue(s.run("attack creeper").contains("(killed)"));
        s.run("/dayx_level 1");
        s.run("summon creeper 20 64 0");
        assertTrue(s.run("attack creeper").contains("(it survived)"));
        all(Creeper.class).get(0).m_32312_();
        s.run("tick 11");
        assertTrue(s.run("attack creeper").contains("(killed)"));
        cfg.creeperAlwaysInvulnerable = false;
        // With only while-charging invulnerability on, a newly summoned creeper is killed.
        cfg.creeperInvulnerableWhileCharging = true;
        s.run("summon creeper 20 64 0");
        assertTrue(s.run("attack creeper").contains("(killed)"));
    }

    @Test
    void lagCleanupHostileCapAndGlowEachBehindTheirSwitch() {
        // Both switches start off, with cleanup every second and a limit of 3 hostiles.
        cfg.lagCleanupEnabled = false;
        cfg.playerGlowEnabled = false;
        cfg.lagCleanupIntervalSeconds = 1;
        cfg.hostileEntityLimit = 3;
        s.run("/dayx_game true");
        for (int i = 0; i < 5; i++) s.run("summon zombie 300 64 " + i * 3);
        // 1250 ticks with cleanup off and the limit not yet on leave all five zombies, and the
        // player does not glow.
        s.run("tick 1250");
        assertEquals(5, all(Zombie.class).size());
        assertTrue(s.run("look 1").contains("not glowing"));

        cfg.hostileEntityLimitEnabled = true;
        // With the limit enabled, the count is trimmed to 3 within 101 ticks.
        s.run("tick 101");
        assertEquals(3, all(Zombie.class).size());
        cfg.lagCleanupEnabled = true;
        // Cleanup then removes the remaining 3 within 21 ticks.
        assertTrue(s.run("tick 21").contains("Lag cleanup removed 3 entities."));
        assertTrue(all(Zombie.class).isEmpty());
        cfg.playerGlowEnabled = true;
        // Within 201 ticks of enabling glow, the player glows.
        s.run("tick 201");
        assertTrue(s.run("look 1").contains(", glowing"));
    }

    @Test
    void savedDataSurvivesQuitAndRestart() throws Exception {
        s.run("/dayx_game true");
        s.run("/dayx_level 4");
        s.run("quit");
        s = Session.start(world, false);
        assertTrue(data().isGameStarted());
        assertEquals(4, data().getGlobalMonsterLevel());
        assertTrue(data().hasPlayerReceivedBackpack(s.player().m_20148_()));
        assertTrue(s.startOutput().contains("Welcome back! Current danger level: 4"), s.startOutput());
    }

    @Test
    void hudDrawsLevelTimerBarAndHordeTitles() throws Exception {
        cfg.lootChestSpawnChance = 0;
        s.run("/dayx_game true");
        s.run("/dayx_level 2");
        // 45 minutes of elapsed time at level 2, which is worth 40, puts the timer 5 minutes, a
        // quarter, into the 20-minute level, so about 14 or 15 minutes remain.
        ApocalypseEventHandler.resetGameStartTime(2 * 20 * MINUTE + 5 * MINUTE);
        s.run("tick 20");
        Path png = world.resolve("hud.png");
        String out = s.run("screen " + png);
        assertTrue(out.matches("(?s).*text @10,10: 危险等级 2 \\[1[45]:\\d\\d\\].*"), out);
        // The bar runs 100 px from (10, 21); a quarter of the level is filled red, the rest dark grey.
        BufferedImage img = ImageIO.read(png.toFile());
        // k scales GUI positions to image pixels in the saved PNG.
        double k = s.minecraft().m_91268_().m_85449_();
        // A quarter of the 100 px bar ends at x = 35, so x = 20 is in the red part and x = 60 is
        // in the grey.
        assertEquals(0xFF4444, img.getRGB((int) (20 * k), (int) (24 * k)) & 0xFFFFFF);
        assertEquals(0x333333, img.getRGB((int) (60 * k), (int) (24 * k)) & 0xFFFFFF);

        s.run("/dayx_game false");
        cfg.gameMode = "ENDLESS_HORDE";
        cfg.endlessHordeDurationSeconds = 2;
        cfg.endlessHordeWaveSize = 1;
        // The endless-mode HUD title appears during the horde and the next-wave countdown title
        // during the rest.
        s.run("/dayx_game true");
        s.run("tick 205");
        assertTrue(s.run("screen " + png).contains("⚠ 尸潮进行中"));
        s.run("tick 60");
        assertTrue(s.run("screen " + png).contains("⏳ 下波尸潮倒计时"));
        // Restores the default mode, with one tick to apply it.
        cfg.gameMode = "DANGER_LEVEL";
        s.run("tick 1");
    }
}
