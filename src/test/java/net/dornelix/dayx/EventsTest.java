/*
 * Drives the mod's timed world events through a console Session: each test starts a world in a
 * temporary directory, issues slash commands and tick counts through s.run, and then checks the
 * returned chat text, the live entities, the block entities, the recorded sounds and a text
 * description of the rendered frame. The config object the tests edit is the one the mod reads, so
 * start() first copies every public instance field back from a fresh ApocalypseConfig, and each
 * test then sets only what it needs. The client's countdown overlay, supply-drop beams and looping
 * sound are kept in static state, so start() also resets them before each test.
 */
package net.dornelix.dayx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import dayx.host.Session;
import net.dornelix.dayx.client.SupplyDropBeamRenderer;
import net.dornelix.dayx.client.ZombieHordeCountdownOverlay;
import net.dornelix.dayx.client.ZombieHordeSoundManager;
import net.dornelix.dayx.config.ApocalypseConfig;
import net.dornelix.dayx.entity.AirstrikeTnt;
import net.dornelix.dayx.network.ClientDangerLevelData;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Supply drop, zombie horde, undead army, airstrike and endless horde, run from the console. */
class EventsTest {
    /**
     * JUnit gives each test its own directory; worlds go in subfolders so that frame.png and a
     * second world can sit beside the first.
     */
    @TempDir
    Path dir;
    /**
     * Replaced during anotherWorldStartsWithoutTheKillsOrAirstrikeOfTheLast; stop() closes
     * whichever session is current at the end.
     */
    Session s;
    /**
     * The live config from ApocalypseConfigManager; fields set on it take effect at the next
     * command or tick, with no reload.
     */
    ApocalypseConfig config;

    @BeforeEach
    void start() throws Exception {
        // The world lives under dir/world, so screenshots and the second world stay outside its
        // save.
        s = Session.start(dir.resolve("world"), false);
        config = ApocalypseConfigManager.getConfig();
        ApocalypseConfig defaults = new ApocalypseConfig();
        // Copies each public non-static field from a fresh default config, so settings changed by
        // an earlier test do not leak into this one.
        for (Field f : ApocalypseConfig.class.getFields()) {
            if (!java.lang.reflect.Modifier.isStatic(f.getModifiers())) f.set(config, f.get(defaults));
        }
        // Random-event mode is off for every test here, so the tests can count on the fixed
        // triggers firing.
        config.randomEventModeEnabled = false;
        // The client keeps no overlay, beam or sound from an earlier world.
        for (String name : new String[] {"countdownSeconds", "customMessage", "fadingOut"}) {
            // The overlay's state is in private static fields, so reflection reaches them; passing
            // null as the target is how Field.set writes a static field.
            Field f = ZombieHordeCountdownOverlay.class.getDeclaredField(name);
            f.setAccessible(true);
            // Ints are reset to -1, booleans to false and any other field type to null.
            f.set(null, f.getType() == int.class ? (Object) (-1) : f.getType() == boolean.class ? (Object) false : null);
        }
        // Beams and the warning loop are also static client state; without this, frame and
        // isActive checks could see an earlier test's events.
        SupplyDropBeamRenderer.clearAllBeams();
        ZombieHordeSoundManager.stop();
    }

    @AfterEach
    void stop() {
        s.close();
    }

    /**
     * Renders the current client frame to dir/frame.png, overwriting it on every call, and returns
     * the text the tests search for titles and beam vertex counts.
     */
    private String screen() {
        return s.run("screen " + dir.resolve("frame.png"));
    }

    /**
     * Snapshots the matching live entities into a new list, so later ticks do not change it,
     * although the entities it holds can still change.
     */
    private List<Entity> entities(Predicate<Entity> which) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : s.level().liveEntities()) {
            if (which.test(e)) out.add(e);
        }
        return out;
    }

    /**
     * Scans every block-entity position for a chest whose persistent data has the supply_drop_glow
     * flag set, returning the first match in scan order, or null when there is none.
     */
    private BlockPos supplyChest() {
        for (BlockPos pos : s.level().blockEntityPositions()) {
            BlockEntity be = s.level().m_7702_(pos);
            if (be instanceof ChestBlockEntity && be.getPersistentData().m_128471_("supply_drop_glow")) return pos;
        }
        return null;
    }

    /**
     * Because && stops at the first false check, the tag's text is only searched for
     * "Enchantments" when the first check passes.
     */
    private static boolean enchanted(net.minecraft.world.item.ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().toString().contains("Enchantments");
    }

    @Test
    void supplyDropCommandPlacesGuardedChestAndBeamUntilItExpires() throws Exception {
        // A one-second beam lets the 1.1 s sleep below outlast it.
        config.supplyDropBeamDurationSeconds = 1;
        s.run("/dayx_game true");
        String out = s.run("/dayx_supplydrop");
        assertTrue(out.contains("指令触发的物资空投已降落"), out);

        BlockPos pos = supplyChest();
        ChestBlockEntity chest = (ChestBlockEntity) s.level().m_7702_(pos);
        // The chest found by its flag must have the coordinates the command reported in chat.
        assertTrue(out.contains("Supply drop at: " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_()), out);
        // The planar distance between the block's centre (block coordinate plus 0.5) and the
        // player; for example, differences of 40 and 0 give hypot 40, which is inside the 31 to 65
        // window.
        double d = Math.hypot(pos.m_123341_() + 0.5 - s.player().m_20185_(), pos.m_123343_() + 0.5 - s.player().m_20189_());
        assertTrue(d >= 31 && d <= 65, "distance " + d);
        // Counts slots holding enchanted stacks across the whole chest; the drop needs at least
        // one.
        int stacks = 0;
        for (int i = 0; i < chest.m_6643_(); i++) {
            if (enchanted(chest.m_8020_(i))) stacks++;
        }
        assertTrue(stacks > 0);
        // Guards are zombies with an enchanted head item within 16 blocks of the chest's centre;
        // there must be at least one and no more than the configured count.
        List<Entity> guards = entities(e -> e instanceof Zombie z && enchanted(z.m_6844_(EquipmentSlot.HEAD))
                && z.m_20182_().m_82554_(pos.m_252807_()) <= 16);
        assertTrue(guards.size() > 0 && guards.size() <= config.supplyDropGuardCount, "guards " + guards.size());

        // Fresh drop: the beam is drawn. After 1.1 s of wall-clock time, which is past the
        // one-second duration, it is gone.
        assertTrue(screen().contains("vertices of beacon_beam"));
        Thread.sleep(1100);
        assertFalse(screen().contains("vertices of beacon_beam"));

        // With a 60 s duration, two quick drops both keep their beams; the assertion message reads
        // 512 vertices as two beams in one frame.
        config.supplyDropBeamDurationSeconds = 60;
        s.run("/dayx_supplydrop");
        s.run("/dayx_supplydrop");
        assertTrue(screen().contains("512 vertices of beacon_beam"), "two beams in one frame");
    }

    @Test
    void levelUpSupplyDropBeamIsSentAgainAtLoginUntilItExpires() {
        // Two seconds is 40 ticks at 20 per second, so the 60 ticks run later pass the beam's end.
        config.supplyDropBeamDurationSeconds = 2;
        // An interval of 1 makes the first level gained fire a supply drop; guards are off, so
        // only the chest and the beam are checked.
        config.supplyDropTriggerInterval = 1;
        config.supplyDropSpawnGuards = false;
        config.zombieHordeTriggerInterval = 0;
        s.run("/dayx_game true");
        // Sets the elapsed run time to one level-up period plus 100 ms, so the next ticks reach
        // level 1.
        ApocalypseEventHandler.resetGameStartTime(config.levelUpTimeMinutes * 60_000L + 100);
        assertTrue(s.run("tick 2").contains("A supply drop has landed!"));
        assertNotNull(supplyChest());

        // A client started anew has no beams: the login brings the active one back.
        SupplyDropBeamRenderer.clearAllBeams();
        s.run("relog");
        assertTrue(screen().contains("vertices of beacon_beam"));

        // Past its end the server drops the beam and sends nothing at the next login.
        s.run("tick 60");
        // The chest's own HasSupplyDropBeam flag is cleared once the beam has expired, which
        // leaves the next login with nothing to resend.
        assertFalse(s.level().m_7702_(supplyChest()).getPersistentData().m_128471_("HasSupplyDropBeam"));
        SupplyDropBeamRenderer.clearAllBeams();
        s.run("relog");
        assertFalse(screen().contains("vertices of beacon_beam"));
    }

    @Test
    void zombieHordeCommandCountsDownWithSoundThenSendsWavesAndEnds() throws Exception {
        // A 3 s horde ends within the 60 ticks run after it arrives.
        config.zombieHordeDurationSeconds = 3;
        s.run("/dayx_game true");
        // Level 2 sets the 1.2 scaling checked on the horde below.
        s.run("/dayx_level 2");
        assertTrue(s.run("/dayx_zombiehorde").contains("尸潮将在10秒后来临"));
        // played is the live record, so its size grows as new sounds play; before marks where this
        // test's sounds begin.
        List<SoundInstance> played = s.minecraft().m_91106_().played();
        int before = played.size();
        // One tick lets the client receive the countdown and start the warning sound.
        s.run("tick");
        String frame = screen();
        assertTrue(frame.contains("尸潮即将来临") && frame.contains("10 秒"), frame);
        assertTrue(ZombieHordeSoundManager.isActive());
        // The first sound after the mark must be the warning; the next two checks confirm that its
        // .ogg file and its sounds.json entry are packaged.
        assertEquals("dayx:zombie_horde_warning", played.get(before).m_7904_().toString());
        assertNotNull(getClass().getResource("/assets/dayx/sounds/zombie_horde_warning.ogg"));
        assertTrue(new String(getClass().getResourceAsStream("/assets/dayx/sounds.json").readAllBytes())
                .contains("\"zombie_horde_warning\""));

        // 200 ticks is the 10-second countdown at 20 ticks per second.
        String start = s.run("tick 200");
        assertTrue(start.contains("A zombie horde has arrived!"), start);
        // At least three plays during the countdown show that the warning repeats rather than
        // playing once.
        assertTrue(played.size() - before >= 3, "the warning loops");
        assertTrue(screen().contains("尸潮正在发生"));
        // The horde is taken to be every mob whose target is the player.
        List<Entity> horde = entities(e -> e instanceof Mob m && m.m_5448_() == s.player());
        assertTrue(horde.size() >= config.zombieHordeWaveSize, "horde " + horde.size());
        // Scaled once for danger level 2 (+10% per level), by the wave and not again when it joins.
        for (Entity e : horde) {
            // A mob of the same type that is created but never added gives the unscaled value; 1 +
            // 2 × 10% = 1.2, so scaling it a second time on join would show 1.44 instead.
            assertEquals(((Mob) e.m_6095_().m_20615_(s.level())).m_21233_() * 1.2, ((Mob) e).m_21233_(), 1e-4, e.toString());
        }

        // Once the horde is over the loop stops; starting one by hand then shows that the given
        // volume and pitch reach the sound that is played.
        assertTrue(s.run("tick 60").contains("The zombie horde is over."));
        assertFalse(ZombieHordeSoundManager.isActive());
        ZombieHordeSoundManager.startLoop("dayx:zombie_horde_warning", 0.5f, 1.0f);
        assertTrue(played.get(played.size() - 1).toString().contains("volume 0.5, pitch 1.0"));
    }

    @Test
    void scheduledHordeWarnsInChatAMinuteAhead() {
        config.zombieHordeDurationSeconds = 1;
        s.run("/dayx_game true");
        // One level-up period of elapsed time makes the level-up announce a horde in chat.
        ApocalypseEventHandler.resetGameStartTime(config.levelUpTimeMinutes * 60_000L + 100);
        assertTrue(s.run("tick 2").contains("A zombie horde is coming!"));
        // No countdown title yet: 1010 ticks (50.5 s) later the last ten seconds of the minute
        // begin and the title shows, and 200 more ticks bring the arrival.
        assertFalse(screen().contains("尸潮即将来临"));
        s.run("tick 1010");
        assertTrue(screen().contains("尸潮即将来临"));
        assertTrue(s.run("tick 200").contains("A zombie horde has arrived!"));
        // 30 ticks is longer than the one-second horde.
        s.run("tick 30");
    }

    @Test
    void undeadArmyCommandSendsArmouredWavesThatHuntPlayers() {
        s.run("/dayx_game true");
        String out = s.run("/dayx_undeadarmy");
        assertTrue(out.contains("The undead army is attacking!"), out);
        assertTrue(screen().contains("The undead army is coming!"));
        // The event clock may still be below one spawn interval, which delays the first wave.
        s.run("tick " + (config.undeadArmySpawnIntervalTicks + 1));
        // Army members are found by their undead_army_equipped flag, not by their type.
        List<Entity> army = entities(e -> e.getPersistentData().m_128471_("undead_army_equipped"));
        assertTrue(army.size() >= config.undeadArmyWaveSize);
        for (Entity e : army) {
            // Every member must have enchanted items in both the chest and feet slots.
            assertTrue(enchanted(((Mob) e).m_6844_(EquipmentSlot.CHEST)) && enchanted(((Mob) e).m_6844_(EquipmentSlot.FEET)));
        }
        s.run("tick " + config.undeadArmySpawnIntervalTicks);
        // After one more interval, each member targets either the player or nothing, and at least
        // one targets the player.
        assertTrue(army.stream().allMatch(e -> ((Mob) e).m_5448_() == null || ((Mob) e).m_5448_() == s.player()));
        assertTrue(army.stream().anyMatch(e -> ((Mob) e).m_5448_() == s.player()));
        // Three more intervals let every wave spawn; the tagged count must then equal
        // undeadArmyTotalCount exactly.
        s.run("tick " + config.undeadArmySpawnIntervalTicks * 3);
        assertEquals(config.undeadArmyTotalCount, entities(e -> e.getPersistentData().m_128471_("undead_army_equipped")).size());
        // Once all have spawned, the army is over and the command can call a new one.
        s.run("tick 2");
        assertTrue(s.run("/dayx_undeadarmy").contains("The undead army is attacking!"));
        s.run("tick " + config.undeadArmySpawnIntervalTicks * 5);
    }

    @Test
    void killsCallTheUndeadArmyOnlyFromItsDangerLevel() {
        // With threshold 2 and minimum level 1, two kills at level 0 call nothing, but the third
        // kill, made at level 1, does; kills made below the level still count toward the
        // threshold.
        config.undeadArmyKillThreshold = 2;
        config.undeadArmyMinDangerLevel = 1;
        s.run("/dayx_game true");
        for (int i = 0; i < 2; i++) {
            s.run("summon zombie");
            assertFalse(s.run("attack zombie").contains("undead army"));
        }
        s.run("/dayx_level 1");
        s.run("summon zombie");
        assertTrue(s.run("attack zombie").contains("The undead army is attacking!"));
        // Lets this army's waves play out within the test.
        s.run("tick " + config.undeadArmySpawnIntervalTicks * 5);
    }

    @Test
    void anotherWorldStartsWithoutTheKillsOrAirstrikeOfTheLast() throws Exception {
        // Level 0 and threshold 2: the single kill here leaves a count of 1, so if the count
        // carried over, the single kill in the new world would reach 2 and call the army.
        config.undeadArmyKillThreshold = 2;
        config.undeadArmyMinDangerLevel = 0;
        s.run("/dayx_game true");
        s.run("summon zombie");
        s.run("attack zombie");
        // The airstrike is queued here; its warning would normally appear at the next tick.
        s.run("/dayx_airstrike");
        s.run("quit");
        // The new session takes the place of s, so stop() closes this one.
        s = Session.start(dir.resolve("other"), false);
        s.run("/dayx_game true");
        s.run("summon zombie");
        assertFalse(s.run("attack zombie").contains("undead army"));
        // One tick in the new world must not bring the first world's airstrike warning.
        assertFalse(s.run("tick").contains("Airstrike incoming"));
    }

    @Test
    void aKillInTheNetherCallsTheUndeadArmyOnTheOverworld() {
        config.undeadArmyKillThreshold = 1;
        config.undeadArmyMinDangerLevel = 1;
        config.playerTeleportEnabled = true;
        s.run("/dayx_game true");
        s.run("/dayx_level 1");
        s.run("join Bob");
        // Alex waits in the Nether and Dev teleports there, so the kill happens away from Bob.
        s.run("join Alex the_nether");
        s.run("/dayx_tp Alex");
        var bob = s.server().m_6846_().getPlayerByName("Bob");
        // Empties Bob's inbox so that the next drain holds only what the kill sends.
        bob.f_8906_.f_9742_.drainReceived();
        s.run("summon zombie");
        s.run("attack zombie");
        assertTrue(bob.f_8906_.f_9742_.drainReceived().stream().anyMatch(m -> m.contains("The undead army is attacking!")));
        s.run("tick " + (config.undeadArmySpawnIntervalTicks + 1));
        // The army is counted in s.level(), which is not where Dev made the kill.
        assertTrue(entities(e -> e.getPersistentData().m_128471_("undead_army_equipped")).size() >= config.undeadArmyWaveSize);
        s.run("tick " + config.undeadArmySpawnIntervalTicks * 5);
    }

    @Test
    void airstrikeCommandWarnsThenDropsTntThatHurtsAndEnds() {
        config.airstrikeDurationSeconds = 3;
        config.airstrikeTntDensity = 3;
        // Level 4 with a multiplier of 5 gives the +20% bonus in the warning (4 × 5).
        config.airstrikeDangerLevelDamageMultiplier = 5;
        s.run("/dayx_game true");
        s.run("/dayx_level 4");
        s.run("/dayx_airstrike");
        assertTrue(s.run("tick").contains("Airstrike incoming! Take cover! [伤害加成: +20%]"));
        assertTrue(screen().contains("空袭即将来临"));

        // 1200 ticks (one minute) passes the warning; with density 3, exactly three bombs exist at
        // that moment.
        s.run("tick 1200");
        List<Entity> tnt = entities(e -> e instanceof AirstrikeTnt);
        assertEquals(config.airstrikeTntDensity, tnt.size());
        for (Entity t : tnt) {
            // Each bomb must be more than 45 blocks above the player; a zombie is summoned beneath
            // it at height 64.
            assertTrue(t.m_20186_() > s.player().m_20186_() + 45);
            s.run("summon zombie " + t.m_20185_() + " 64 " + t.m_20189_());
        }
        // Captured before the blasts, so zombies that die are still in the list and are checked.
        List<Entity> targets = entities(e -> e instanceof Zombie);
        String end = s.run("tick 60");
        assertTrue(targets.stream().allMatch(z -> ((Zombie) z).m_21223_() < ((Zombie) z).m_21233_()), "zombies under the bombs are hurt");
        assertTrue(end.contains("The airstrike is over."));
    }

    @Test
    void endlessHordeCountsDownFillsToTheMobCapThenRests() {
        // Short timings: a 2 s horde, a 2 s rest, waves of 8 against a cap of 12, with spawns
        // every 5 ticks.
        config.gameMode = "ENDLESS_HORDE";
        config.endlessHordeDurationSeconds = 2;
        config.endlessHordeIntervalSeconds = 2;
        config.endlessHordeWaveSize = 8;
        config.endlessHordeMobCap = 12;
        config.endlessHordeSpawnIntervalTicks = 5;
        List<SoundInstance> played = s.minecraft().m_91106_().played();
        int before = played.size();
        // In ENDLESS_HORDE mode, starting the game opens the countdown and plays the warning at
        // once.
        s.run("/dayx_game true");
        assertTrue(screen().contains("尸潮即将来临"));
        assertEquals("dayx:zombie_horde_warning", played.get(before).m_7904_().toString());

        // 201 ticks passes the 10-second countdown, and the client flag turns on.
        s.run("tick 201");
        String frame = screen();
        assertTrue(ClientDangerLevelData.endlessHordeActive && frame.contains("尸潮进行中"), frame);
        s.run("tick 20");
        // Exactly 12 tagged mobs: the cap holds, not a multiple of the wave size of 8.
        assertEquals(12, entities(e -> e.getPersistentData().m_128471_("dayx_endless_horde")).size());

        // 20 more ticks makes 40 since the horde began, which is its 2 s length.
        assertTrue(s.run("tick 20").contains("The zombie horde is over."));
        assertTrue(screen().contains("下波尸潮倒计时"));
        // 41 ticks passes the 2 s rest, and the next horde is announced.
        assertTrue(s.run("tick 41").contains("A zombie horde is coming!"));
        // Leaving endless mode and ticking once resets the client's interval flag to -1.
        config.gameMode = "DANGER_LEVEL";
        s.run("tick");
        assertEquals(-1, ClientDangerLevelData.endlessHordeIntervalFlag);
    }

    @Test
    void commandsRefuseBeforeTheGameAndBelowOpLevelTwo() {
        // Before /dayx_game true, each event command refuses, in either language.
        for (String c : new String[] {"supplydrop", "zombiehorde", "undeadarmy", "airstrike"}) {
            String out = s.run("/dayx_" + c);
            assertTrue(out.contains("游戏尚未开启") || out.contains("has not started"), out);
        }
        s.run("/dayx_game true");
        // Op level 1 is below 2, so the commands are not even found and the reply is "Unknown".
        s.run("op 1");
        for (String c : new String[] {"supplydrop", "zombiehorde", "undeadarmy", "airstrike"}) {
            String out = s.run("/dayx_" + c);
            assertTrue(out.contains("Unknown"), out);
        }
        assertTrue(s.run("/dayx_game false").contains("Unknown"));
        // None of the refused commands left a chest or spawned a mob.
        assertEquals(null, supplyChest());
        assertTrue(entities(e -> e instanceof Mob).isEmpty());
    }
}
