// Stand-in for Minecraft NearestAttackableTargetGoal (no real host code): makes the nearest fitting entity within follow range the mob's target.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;

/**
 * Picks the nearest fitting living entity in follow range as the mob's target, trying on average
 * once per f_26049_ ticks. It drops the target when that entity dies, leaves the level or range,
 * or is a creative player.
 */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    protected final Mob f_26135_;
    protected final Class<T> f_26048_;
    /** On average one search every this many ticks. */
    protected final int f_26049_;
    private final boolean mustSee;
    private final boolean mustReach;
    private final Predicate<LivingEntity> filter;
    protected LivingEntity f_26050_;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this(mob, targetType, 10, mustSee, false, null);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee, boolean mustReach) {
        this(mob, targetType, 10, mustSee, mustReach, null);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int interval, boolean mustSee, boolean mustReach,
            Predicate<LivingEntity> filter) {
        this.f_26135_ = mob;
        this.f_26048_ = targetType;
        this.f_26049_ = interval;
        this.mustSee = mustSee;
        this.mustReach = mustReach;
        this.filter = filter;
        m_7021_(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        if (f_26049_ > 0 && f_26135_.m_9236_().f_46441_.m_188503_(f_26049_) != 0) {
            return false;
        }
        f_26050_ = findTarget();
        return f_26050_ != null;
    }

    @Override
    public void m_8056_() {
        f_26135_.m_6710_(f_26050_);
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = f_26135_.m_5448_();
        if (target == null) {
            target = f_26050_;
        }
        // Keeping a target here ignores mustSee and teams, which Minecraft's TargetGoal also
        // checks.
        if (target == null || !target.m_6084_() || target.m_9236_() != f_26135_.m_9236_()) {
            return false;
        }
        double range = followRange();
        return f_26135_.m_20280_(target) <= range * range && (!(target instanceof Player p) || !p.m_7500_());
    }

    @Override
    public void m_8041_() {
        f_26135_.m_6710_(null);
        f_26050_ = null;
    }

    protected double followRange() {
        AttributeInstance range = f_26135_.m_21051_(Attributes.f_22277_);
        return range == null ? 16.0 : range.m_22135_();
    }

    /** The nearest living entity of the type in follow range that fits the filter (and is seen, or reachable, when asked). */
    private LivingEntity findTarget() {
        double range = followRange();
        LivingEntity best = null;
        double bestSq = range * range;
        for (T e : f_26135_.m_9236_().m_45976_(f_26048_, f_26135_.m_20191_().m_82400_(range))) {
            if (e == f_26135_ || !e.m_6084_() || (e instanceof Player p && p.m_7500_())) {
                continue;
            }
            if (filter != null && !filter.test(e)) {
                continue;
            }
            double d = f_26135_.m_20280_(e);
            if (d > bestSq) {
                continue;
            }
            if (mustSee && !canSee(e)) {
                continue;
            }
            if (mustReach && !canReach(e)) {
                continue;
            }
            best = e;
            bestSq = d;
        }
        return best;
    }

    private boolean canReach(LivingEntity e) {
        Path path = f_26135_.m_21573_().m_7864_(e.m_20183_(), 0);
        return path != null && path.m_77403_();
    }

    /** No block that blocks motion lies on the straight line between the two heads. */
    private boolean canSee(LivingEntity e) {
        Level level = f_26135_.m_9236_();
        double x0 = f_26135_.m_20185_();
        double y0 = f_26135_.m_20186_() + 1.5;
        double z0 = f_26135_.m_20189_();
        double dx = e.m_20185_() - x0;
        double dy = e.m_20186_() + 1.5 - y0;
        double dz = e.m_20189_() - z0;
        // Sights from 1.5 above each position and tests points a quarter block apart for
        // motion-blocking blocks, whereas Minecraft casts a ray between the entities' eye heights.
        int steps = (int) Math.ceil(Math.sqrt(dx * dx + dy * dy + dz * dz) * 4);
        for (int i = 1; i < steps; i++) {
            double t = (double) i / steps;
            BlockPos p = new BlockPos((int) Math.floor(x0 + dx * t), (int) Math.floor(y0 + dy * t), (int) Math.floor(z0 + dz * t));
            if (level.m_8055_(p).blocksMotion()) {
                return false;
            }
        }
        return true;
    }
}
