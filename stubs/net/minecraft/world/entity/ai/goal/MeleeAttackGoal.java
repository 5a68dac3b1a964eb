// Stand-in for Minecraft MeleeAttackGoal (no real host code): walks the mob to its target along a path and hits it when in reach.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MeleeAttackGoal extends Goal {
    /** Ticks between two hits. */
    private static final int ATTACK_INTERVAL = 20;
    /** Ticks between two path searches while chasing. */
    private static final int REPATH_INTERVAL = 10;

    protected final PathfinderMob f_25540_;
    private final double speedModifier;
    private int ticksUntilNextPath;
    private int ticksUntilNextAttack;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier) {
        this.f_25540_ = mob;
        this.speedModifier = speedModifier;
        m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = f_25540_.m_5448_();
        return target != null && target.m_6084_();
    }

    @Override
    public void m_8056_() {
        ticksUntilNextPath = 0;
        ticksUntilNextAttack = 0;
    }

    @Override
    public void m_8041_() {
        f_25540_.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        LivingEntity target = f_25540_.m_5448_();
        if (target == null) {
            return;
        }
        if (--ticksUntilNextPath <= 0) {
            ticksUntilNextPath = REPATH_INTERVAL;
            f_25540_.m_21573_().m_26519_(target.m_20185_(), target.m_20186_(), target.m_20189_(), speedModifier);
        }
        if (ticksUntilNextAttack > 0) {
            ticksUntilNextAttack--;
        }
        if (ticksUntilNextAttack == 0 && f_25540_.m_20280_(target) <= reachSq()) {
            ticksUntilNextAttack = ATTACK_INTERVAL;
            AttributeInstance damage = f_25540_.m_21051_(Attributes.f_22281_);
            float amount = damage == null ? 0.0F : (float) damage.m_22135_();
            target.m_6469_(f_25540_.m_9236_().m_269111_().m_269333_(f_25540_), amount);
        }
    }

    /** Reach: twice the mob's width plus the target's width, squared (at least 2 blocks). */
    private double reachSq() {
        double reach = Math.max(2.0, (f_25540_.m_20191_().f_82291_ - f_25540_.m_20191_().f_82288_) * 2.0);
        return reach * reach;
    }
}
