/*
 * Runs the mod's mixins, launch plugin and early agent inside a Session started in a temporary
 * world, and checks what the game shows: log lines, entity state after ticks, path results,
 * explosion damage and chest change counts. Each test gets a fresh Session in start() and loses it
 * in stop(). start() also copies every public instance field of a new ApocalypseConfig onto the
 * live config object. This means an option flipped by one test does not carry into the next.
 * summon and logLines are the two ways the tests look back into the game: by entity number and by
 * log text.
 */
package net.dornelix.dayx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import cpw.mods.modlauncher.serviceapi.ILaunchPluginService;
import dayx.boot.Boot;
import dayx.host.Session;
import net.dornelix.dayx.config.ApocalypseConfig;
import net.dornelix.dayx.mixin.EarlyAgentLoaderPlugin;
import net.dornelix.dayx.util.NodePool;
import net.minecraft.core.BlockPos;
import net.minecraft.util.profiling.ActiveProfiler;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.pathfinder.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodNode;

/** The mixins, the launch plugin and the agent, as the game runs them on the stand-in. */
class MixinTest {
    @TempDir
    java.nio.file.Path world;

    private Session s;
    private ApocalypseConfig config;

    @BeforeEach
    void start() throws Exception {
        s = Session.start(world, false);
        // getConfig returns the object the mod reads at run time, so assignments to it in a test
        // take effect at once, without a restart.
        config = ApocalypseConfigManager.getConfig();
        ApocalypseConfig defaults = new ApocalypseConfig();
        // getFields yields only public fields; static ones are skipped so shared constants are
        // never overwritten with themselves or touched at all.
        for (Field f : ApocalypseConfig.class.getFields()) {
            if (!java.lang.reflect.Modifier.isStatic(f.getModifiers())) f.set(config, f.get(defaults));
        }
    }

    @AfterEach
    void stop() {
        s.close();
    }

    @SuppressWarnings("unchecked")
    private <T extends Entity> T summon(String what) {
        String out = s.run("summon " + what);
        // The greedy .* keeps the digits after the last '#', and (?s) lets '.' cross line breaks
        // in multi-line output; an output ending in "#42" gives 42. With no '#' followed by digits
        // the string comes back unchanged and parseInt throws.
        int id = Integer.parseInt(out.replaceAll("(?s).*#(\\d+).*", "$1"));
        // The cast is unchecked, so a wrong entity type only fails as a ClassCastException where
        // the caller assigns the result; no entity with that number throws NoSuchElementException.
        return (T) s.level().liveEntities().stream().filter(e -> e.m_19879_() == id).findFirst().orElseThrow();
    }

    /** Lines of this JVM's game log (stubs/log4j2.xml) that contain the text. */
    private static long logLines(String text) throws Exception {
        // The path is relative to the working directory and the log covers the whole JVM, so
        // counts add up across all tests run in it, not per session.
        return Files.readAllLines(java.nio.file.Path.of("run/logs/latest.log")).stream().filter(l -> l.contains(text)).count();
    }

    @Test
    void agentStartsOnceWhenTheMixinConfigLoads() throws Exception {
        // Because the log spans the JVM, exactly one line proves the agent started once overall,
        // not once per Session.
        assertEquals(1, logLines("[EarlyAgentLoader] Package: net.dornelix.dayx.mixin"));
        assertEquals(1, logLines("[DayXAgent] Agent started"));
        // A second onLoad for the same package must leave the start count at 1.
        new EarlyAgentLoaderPlugin().onLoad("net.dornelix.dayx.mixin");
        assertEquals(1, logLines("[DayXAgent] Agent started"));
    }

    @Test
    void launchPluginIsOfferedEachClassAndChangesNothing() throws Exception {
        record Probe() {
        }
        long before = logLines("Feature is disabled, skipping structure modification");
        // Instantiating a freshly declared record loads a new class, which the plugin is offered;
        // with the feature off it logs the skip message exactly once more.
        new Probe();
        assertEquals(before + 1, logLines("Feature is disabled, skipping structure modification"));

        ILaunchPluginService plugin = Boot.loader().plugins().stream()
            .filter(p -> p.name().equals("dayx_structure_spawn_rate")).findFirst().orElseThrow();
        Type type = Type.getObjectType("net/minecraft/world/level/levelgen/structure/StructureSet");
        // With isEmpty true the plugin claims no phase; for a class with bytes it asks only for
        // the BEFORE phase.
        assertTrue(plugin.handlesClass(type, true).isEmpty());
        assertEquals(EnumSet.of(ILaunchPluginService.Phase.BEFORE), plugin.handlesClass(type, false));
        // A synthetic class whose codec method pushes "spacing" then BIPUSH 32; processClass
        // returning false and the operand still being 32 show the disabled plugin rewrites
        // nothing.
        ClassNode node = new ClassNode();
        MethodNode codec = new MethodNode(Opcodes.ACC_STATIC, "codec", "()V", null, null);
        codec.instructions.add(new LdcInsnNode("spacing"));
        codec.instructions.add(new IntInsnNode(Opcodes.BIPUSH, 32));
        node.methods.add(codec);
        assertFalse(plugin.processClass(ILaunchPluginService.Phase.BEFORE, node, type, "classloading"));
        assertEquals(32, ((IntInsnNode) codec.instructions.getLast()).operand);
    }

    @Test
    void creeperRunsFastAndBlowsUpAgainstABlockAhead() {
        s.run("/dayx_game true");
        // Stone on the eight cells around the origin at y 64, leaving (0, 64, 0) itself open.
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                if (x != 0 || z != 0) s.run("setblock " + x + " 64 " + z + " stone");
            }
        }
        Creeper creeper = summon("creeper 6.5 64 0.5");
        assertEquals(0.5, creeper.m_21051_(Attributes.f_22279_).m_22115_(), 1e-9);
        // Ticks until the creeper_obstacle_cooldown tag appears, capped at 200 so a creeper that
        // never reacts fails the assertions below instead of looping forever.
        for (int i = 0; i < 200 && !creeper.getPersistentData().m_128441_("creeper_obstacle_cooldown"); i++) {
            s.run("tick");
        }
        assertEquals(19, creeper.getPersistentData().m_128451_("creeper_obstacle_cooldown"));
        assertEquals(1, creeper.m_32310_());
        s.run("tick 30");
        assertFalse(creeper.m_6084_());
    }
    @Test
    void creeperOptionsKeepItAloftAndShortenTheFuse() {
        // Both options are set after the session started, so they only pass if the mod reads the
        // config while the creeper ticks.
        config.creeperIgnoreGravity = true;
        config.creeperInstantExplode = true;
        Creeper creeper = summon("creeper 30.5 70 30.5");
        s.run("tick 20");
        assertTrue(creeper.m_20068_());
        assertEquals(70.0, creeper.m_20186_(), 0.1);
        creeper.m_32312_();
        s.run("tick 2");
        assertFalse(creeper.m_6084_());
    }

    @Test
    void undeadAreNotLeftBurningInDaylight() {
        s.run("time set 1000");
        Mob zombie = summon("zombie 10.5 64 10.5");
        s.run("tick 45");
        assertEquals(zombie.m_21233_(), zombie.m_21223_());
        // Turning the option off for the same zombie at the same time of day shows the earlier
        // full health came from the option, not from the spot it stands on.
        config.undeadNoBurnInDaylight = false;
        s.run("tick 45");
        assertTrue(zombie.m_21223_() < zombie.m_21233_());
    }

    @Test
    void mobsOfAStartedGameHuntThePlayerFromFarAway() {
        s.run("/dayx_game true");
        Mob cow = summon("cow 40.5 64 0.5");
        Mob enderman = summon("enderman 0.5 64 20.5");
        // The cow is 40 blocks out and the enderman 20, both well inside this 128 but far beyond a
        // small default range.
        assertEquals(128.0, cow.m_21051_(Attributes.f_22277_).m_22115_());
        s.run("tick 100");
        assertSame(s.player(), cow.m_5448_());
        assertSame(s.player(), enderman.m_5448_(), "a mob whose own registerGoals skips the base one");
    }

    @Test
    void monstersBeyondTheirActivationRangeThinkOnlyEveryHundredTicks() {
        s.run("/dayx_game true");
        // (40, 0) is 40 blocks from the origin, inside the zombie's 48; (40, 20) is about 44.7,
        // beyond the creeper's 32. The 60 ticks stay under the hundred-tick interval, so the
        // sleeping creeper has not thought yet.
        Mob zombie = summon("zombie 40.5 64 0.5");
        Mob creeper = summon("creeper 40.5 64 20.5");
        s.run("tick 60");
        assertTrue(zombie.m_20185_() < 35.0, "a zombie wakes within 48 blocks");
        assertEquals(40.5, creeper.m_20185_(), 0.6, "a creeper sleeps beyond 32 blocks");
        // With the optimisation off, the same creeper moves within the next 60 ticks, tying its
        // stillness to that option.
        config.aiOptimizationEnabled = false;
        s.run("tick 60");
        assertTrue(creeper.m_20185_() < 35.0);
    }

    @Test
    void pathsGoAroundAWallWithPooledNodesAndCappedRequests() {
        s.run("tick");
        // A two-high wall across x = 3 from z -3 to 3 sits between the cow at x 6.5 and the goal
        // at the origin, forcing a detour.
        for (int z = -3; z <= 3; z++) {
            s.run("setblock 3 64 " + z + " stone");
            s.run("setblock 3 65 " + z + " stone");
        }
        Mob cow = summon("cow 6.5 64 0.5");
        BlockPos goal = new BlockPos(0, 64, 0);
        // Emptying the pool first makes available() below count only nodes freed by these
        // searches.
        NodePool.INSTANCE.clear();
        // The profiler's per-section counts; an increase of exactly one in find_path shows a
        // single search by the mixin for one request.
        Map<String, Integer> sections = ((ActiveProfiler) s.level().m_46473_()).counts();
        int searches = sections.getOrDefault("find_path", 0);
        Path path = cow.m_21573_().m_7864_(goal, 0);
        assertEquals(searches + 1, sections.get("find_path"), "the mixin's own search ran");
        List<BlockPos> steps = path.positions();
        assertTrue(path.m_77403_());
        assertEquals(goal, steps.get(steps.size() - 1));
        // No step may land on a wall cell (x 3, |z| ≤ 3); the supplier prints the steps if one
        // does.
        assertTrue(steps.stream().noneMatch(p -> p.m_123341_() == 3 && Math.abs(p.m_123343_()) <= 3), steps::toString);
        Mob other = summon("cow 6.5 64 10.5");
        assertTrue(other.m_21573_().m_7864_(new BlockPos(0, 64, 10), 0).m_77403_());
        assertEquals(steps, path.positions(), "another mob's search leaves the nodes of this path alone");
        assertEquals(0, NodePool.INSTANCE.available(), "the returned paths keep their nodes");
        assertEquals(steps, cow.m_21573_().m_7864_(goal, 0).positions());
        assertEquals(0, NodePool.INSTANCE.available(), "the second search reuses the nodes that the first released");

        // Three requests were already made this tick (two by the first cow, one by the other), so
        // the count starts at 3. It reaches 100 when the 101st request returns null, which shows a
        // cap of 100 shared by all mobs within a tick. The bound of 200 stops the loop if no cap
        // applies.
        int granted = 3;
        while (granted < 200 && cow.m_21573_().m_7864_(goal, 0) != null) {
            granted++;
        }
        assertEquals(100, granted);
        // After one tick the cap resets and a request is granted again.
        s.run("tick");
        assertNotNull(cow.m_21573_().m_7864_(goal, 0));
    }

    @Test
    void onlyCreeperExplosionsAreScaled() {
        float[] creeperHit = new float[2];
        float[] tntHit = new float[2];
        // Round 0 uses multiplier 1 at x 40 and round 1 multiplier 2 at x 80; 40 blocks apart, so
        // the blasts of one round cannot reach the other's cows.
        for (int i = 0; i < 2; i++) {
            config.creeperExplosionDamageMultiplier = i + 1;
            int x = 40 + 40 * i;
            // Each cow stands 6 blocks from its creeper or 7 from its TNT, and the two pairs are
            // 30 blocks apart in z, so each cow is hit only by its own blast.
            LivingEntity nearCreeper = summon("cow " + x + ".5 64 0.5");
            Creeper creeper = summon("creeper " + (x + 6) + " 64 0.5");
            LivingEntity nearTnt = summon("cow " + x + ".5 64 30.5");
            summon("tnt " + (x + 7) + " 64 30.5");
            creeper.m_32312_();
            s.run("tick 80");
            // Damage taken is max health minus health after the 80 ticks.
            creeperHit[i] = nearCreeper.m_21233_() - nearCreeper.m_21223_();
            tntHit[i] = nearTnt.m_21233_() - nearTnt.m_21223_();
        }
        assertTrue(creeperHit[0] > 0 && tntHit[0] > 0);
        // Doubling the multiplier must exactly double the creeper damage, while the TNT damage
        // stays the same.
        assertEquals(2 * creeperHit[0], creeperHit[1], 1e-4);
        assertEquals(tntHit[0], tntHit[1], 1e-4);
    }

    @Test
    void chestsOfNewChunksAreNotMarkedChangedUnlikeThoseOfTheGameStart() {
        config.lootChestSpawnChance = 100;
        s.run("/dayx_game true");
        // Moving to x 400 makes chunks far from the start generate, so x > 200 separates chests
        // placed later from those placed when the game started.
        s.player().m_6021_(400.5, 64, 0.5);
        s.run("tick 3");
        Map<Boolean, List<Integer>> counts = s.level().blockEntityPositions().stream()
            .filter(p -> s.level().m_7702_(p) instanceof ChestBlockEntity)
            .collect(Collectors.partitioningBy(p -> p.m_123341_() > 200,
                Collectors.mapping(p -> s.level().m_7702_(p).getChangedCount(), Collectors.toList())));
        assertFalse(counts.get(false).isEmpty());
        assertTrue(counts.get(false).stream().allMatch(n -> n == 1), "placed at the game start: " + counts);
        assertFalse(counts.get(true).isEmpty());
        assertTrue(counts.get(true).stream().allMatch(n -> n == 0), "placed from the queue: " + counts);
    }
}
