// Stand-in for Minecraft Level (no real host code): a flat world (stone below y=64, air above) with a block map, block entities, an entity list, day time and a seeded random.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.util.profiling.ActiveProfiler;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

public class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ =
            new ResourceKey<>(new ResourceLocation("minecraft", "dimension"), new ResourceLocation("minecraft", "overworld"));

    /** Flat world: every block below this y is stone, the rest air. */
    private static final int GROUND_Y = 64;
    private static final int MIN_Y = -64;
    private static final int MAX_Y = 320;

    public final RandomSource f_46441_;
    private final net.minecraft.world.flag.FeatureFlagSet enabledFeatures = net.minecraft.world.flag.FeatureFlagSet.VANILLA;
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    /** Blocks that differ from the flat world. */
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    /** Highest y placed by setBlock in each column (key x/z packed), to start height scans. */
    private final Map<Long, Integer> columnTop = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources;
    private final ProfilerFiller profiler = new ActiveProfiler();
    private long gameTime;
    private long dayTime;

    public Level(boolean clientSide, ResourceKey<Level> dimension, long seed) {
        this.f_46443_ = clientSide;
        this.dimension = dimension;
        this.f_46441_ = RandomSource.m_216335_(seed);
        this.damageSources = new DamageSources();
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public ProfilerFiller m_46473_() {
        return profiler;
    }

    // ---- time ----

    public long m_46467_() {
        return gameTime;
    }

    public long m_46468_() {
        return dayTime;
    }

    public void m_8615_(long time) {
        this.dayTime = time;
    }

    /** One game tick of time: game time and day time advance by one. */
    protected void advanceTime() {
        gameTime++;
        dayTime++;
    }

    /** Day is ticks 0..11999 of each 24000-tick day. */
    private boolean isDay() {
        return Math.floorMod(dayTime, 24000L) < 12000L;
    }

    // ---- blocks ----

    public int m_141937_() {
        return MIN_Y;
    }

    public int m_151558_() {
        return MAX_Y;
    }

    public BlockState m_8055_(BlockPos pos) {
        BlockState placed = blocks.get(pos);
        if (placed != null) {
            return placed;
        }
        int y = pos.m_123342_();
        if (y < MIN_Y || y >= MAX_Y || y >= GROUND_Y) {
            return Blocks.f_50016_.m_49966_();
        }
        return Blocks.f_50069_.m_49966_();
    }

    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).getFluidState();
    }

    /** Places state at pos (flags are accepted as given); the old block entity goes, a new one comes if the block has one. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        int y = pos.m_123342_();
        if (y < MIN_Y || y >= MAX_Y) {
            return false;
        }
        blocks.put(pos, state);
        long col = columnKey(pos.m_123341_(), pos.m_123343_());
        columnTop.merge(col, y, Math::max);
        blockEntities.remove(pos);
        BlockEntity be = state.m_60734_().newBlockEntity(pos, state);
        if (be != null) {
            blockEntities.put(pos, be);
        }
        return true;
    }

    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** Tells watchers a block changed; the client shares this level object, so there is nothing to send. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public Set<BlockPos> blockEntityPositions() {
        return blockEntities.keySet();
    }

    /** The y of the first space above the highest block of that kind in the column. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        int top = Math.max(columnTop.getOrDefault(columnKey(x, z), MIN_Y), GROUND_Y - 1);
        for (int y = top; y >= MIN_Y; y--) {
            if (type.counts(m_8055_(new BlockPos(x, y, z)))) {
                return y + 1;
            }
        }
        return MIN_Y;
    }

    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    /** Nothing that blocks motion is above pos. */
    public boolean m_45527_(BlockPos pos) {
        return pos.m_123342_() >= m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_());
    }

    /** Light at pos: full sky light by day, 4 at night, none where the sky is hidden. */
    public int m_46803_(BlockPos pos) {
        if (!m_45527_(pos)) {
            return 0;
        }
        return isDay() ? 15 : 4;
    }

    private static long columnKey(int x, int z) {
        return ((long) x << 32) | (z & 0xFFFFFFFFL);
    }

    // ---- entities ----

    /** Adds the entity unless a listener cancels EntityJoinLevelEvent. */
    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) {
            return false;
        }
        entities.add(entity);
        return true;
    }

    /** Drops entities that were removed, posting EntityLeaveLevelEvent for each. */
    private void removeRemovedEntities() {
        for (Entity e : new ArrayList<>(entities)) {
            if (e.m_213877_()) {
                entities.remove(e);
                MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(e, this));
            }
        }
    }

    /** Ticks every entity but players (their connection ticks them), then drops removed ones. */
    protected void tickEntities() {
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.m_213877_() && !(e instanceof Player)) {
                e.m_8119_();
            }
        }
        removeRemovedEntities();
    }

    public List<Entity> liveEntities() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities) {
            if (!e.m_213877_()) {
                out.add(e);
            }
        }
        return out;
    }

    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : liveEntities()) {
            if (e instanceof Player p) {
                out.add(p);
            }
        }
        return out;
    }

    /** The nearest player within distance of the entity (any distance when negative), or null. */
    public Player m_45930_(Entity entity, double distance) {
        Player best = null;
        double bestSq = Double.MAX_VALUE;
        for (Player p : m_6907_()) {
            if (p == entity) {
                continue;
            }
            double d = p.m_20280_(entity);
            if ((distance < 0 || d < distance * distance) && d < bestSq) {
                best = p;
                bestSq = d;
            }
        }
        return best;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> out = new ArrayList<>();
        for (Entity e : liveEntities()) {
            if (type.isInstance(e) && e.m_20191_().m_82381_(box)) {
                out.add(type.cast(e));
            }
        }
        return out;
    }

    // ---- damage and explosions ----

    public DamageSources m_269111_() {
        return damageSources;
    }

    /** An explosion at x y z: entities near it are hurt; blocks are broken unless the interaction is NONE. */
    public Explosion m_255391_(Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(this, source, x, y, z, radius, interaction != ExplosionInteraction.NONE);
        explosion.explode();
        explosion.finalizeExplosion();
        return explosion;
    }

    public enum ExplosionInteraction {
        NONE,
        MOB,
        TNT
    }

    public net.minecraft.world.flag.FeatureFlagSet enabledFeatures() {
        return enabledFeatures;
    }
}
