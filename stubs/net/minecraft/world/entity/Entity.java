// Stand-in for Minecraft Entity (no real host code): position, motion with block collision, fire, tags, Forge persistent data, removal.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    public enum RemovalReason { KILLED, DISCARDED }

    private static int nextId;

    private final EntityType<?> type;
    private Level level;
    private final int id = ++nextId;
    protected UUID uuid = UUID.randomUUID();
    public int f_19797_;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    protected boolean onGround;
    private boolean noGravity;
    private int remainingFireTicks;
    private boolean glowing;
    private RemovalReason removalReason;
    private final Set<String> tags = new HashSet<>();
    private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public void tick() {
        baseTick();
    }

    /** Called by the level once per game tick; subclasses override tick(). */
    public void m_8119_() {
        tick();
    }

    protected void baseTick() {
        f_19797_++;
        // Fire here deals 1 damage every 20 ticks and counts down by one, with no check for fire
        // immunity or water, unlike Minecraft, where water puts it out and fire-immune entities
        // take no burn damage.
        if (remainingFireTicks > 0) {
            if (remainingFireTicks % 20 == 0) {
                m_6469_(level.m_269111_().m_269387_(), 1.0f);
            }
            remainingFireTicks--;
        }
        m_146867_();
    }

    /** Discards an entity that fell 64 blocks below the bottom of the world. */
    public void m_146867_() {
        if (y < level.m_141937_() - 64) {
            m_146870_();
        }
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public boolean m_6469_(DamageSource source, float amount) {
        return hurt(source, amount);
    }

    public Level level() {
        return level;
    }

    public Level m_9236_() {
        return level();
    }

    protected void setLevel(Level level) {
        this.level = level;
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public int m_19879_() {
        return id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Component m_7755_() {
        return Component.m_237115_(type.m_20675_());
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    public Set<String> m_19880_() {
        return tags;
    }

    public boolean m_20049_(String tag) {
        // No cap on the tag count here; Minecraft returns false and adds nothing once an entity
        // has 1024 tags.
        return tags.add(tag);
    }

    public void m_146915_(boolean glowing) {
        this.glowing = glowing;
    }

    public boolean isGlowing() {
        return glowing;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public Direction m_6350_() {
        return Direction.fromYaw(yRot);
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void m_6021_(double x, double y, double z) {
        m_6034_(x, y, z);
    }

    public AABB m_20191_() {
        double w = type.width / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + type.height, z + w);
    }

    public double m_20275_(double ox, double oy, double oz) {
        double dx = x - ox;
        double dy = y - oy;
        double dz = z - oz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20280_(Entity other) {
        return m_20275_(other.x, other.y, other.z);
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        deltaMovement = motion;
    }

    public void m_20334_(double dx, double dy, double dz) {
        m_20256_(new Vec3(dx, dy, dz));
    }

    public boolean m_20096_() {
        return onGround;
    }

    public boolean m_20068_() {
        return noGravity;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    /**
     * Moves by the given offset: each axis stops at a non-air block; a downward stop lands the
     * entity on top of that block. The block the entity ends inside is passed to m_6763_.
     */
    public void m_6478_(MoverType mover, Vec3 offset) {
        // Collision here tests only the one block holding the moved feet point, per axis in X, Z,
        // Y order, not the bounding box as in Minecraft, so nothing steps up onto a block, and
        // m_6763_ sees just the final feet block.
        double nx = x + offset.f_82479_;
        if (isFree(nx, y, z)) {
            x = nx;
        }
        double nz = z + offset.f_82481_;
        if (isFree(x, y, nz)) {
            z = nz;
        }
        double ny = y + offset.f_82480_;
        onGround = false;
        if (isFree(x, ny, z)) {
            y = ny;
        } else if (offset.f_82480_ < 0) {
            y = Math.floor(ny) + 1;
            onGround = true;
            deltaMovement = new Vec3(deltaMovement.f_82479_, 0, deltaMovement.f_82481_);
        }
        if (!isFree(x, y - 0.01, z)) {
            onGround = true;
        }
        BlockState inside = level.m_8055_(m_20183_());
        if (!inside.m_60795_()) {
            m_6763_(inside);
        }
    }

    private boolean isFree(double px, double py, double pz) {
        BlockPos pos = new BlockPos((int) Math.floor(px), (int) Math.floor(py), (int) Math.floor(pz));
        return level.m_8055_(pos).m_60795_();
    }

    protected void m_6763_(BlockState state) {
    }

    /** Sets the entity on fire for at least this many seconds. */
    public void m_20254_(int seconds) {
        // Fire protection is ignored here; in Minecraft it shortens this time for living entities.
        remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    public void m_20095_() {
        remainingFireTicks = 0;
    }

    public boolean isOnFire() {
        return remainingFireTicks > 0;
    }

    public boolean m_6084_() {
        return removalReason == null;
    }

    public boolean m_213877_() {
        return removalReason != null;
    }

    /** Marks the entity removed; the level drops removed entities (and posts the leave event). */
    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
        }
    }

    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }
}
