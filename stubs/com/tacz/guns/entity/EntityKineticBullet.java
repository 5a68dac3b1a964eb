// Stand-in for the TACZ gun mod's EntityKineticBullet (no real mod code): a bullet flying straight that hurts the first living entity it meets.
package com.tacz.guns.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class EntityKineticBullet extends Projectile {
    /** Blocks per tick; the stand-in's guns all deal DAMAGE per hit and the bullet is gone after LIFE ticks. */
    public static final double SPEED = 5.0;
    public static final float DAMAGE = 5.0f;
    private static final int LIFE = 40;
    private static final int STEPS = 20;

    public EntityKineticBullet(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /** Moves in small steps; stops at a solid block, or hurts the first living entity (not the shooter) on its way. */
    @Override
    public void tick() {
        super.tick();
        Vec3 step = m_20184_();
        for (int i = 0; i < STEPS && !m_213877_(); i++) {
            double x = m_20185_() + step.f_82479_ / STEPS;
            double y = m_20186_() + step.f_82480_ / STEPS;
            double z = m_20189_() + step.f_82481_ / STEPS;
            m_6034_(x, y, z);
            if (!m_9236_().m_8055_(new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z))).m_60795_()) {
                m_146870_();
                return;
            }
            for (LivingEntity target : m_9236_().m_45976_(LivingEntity.class, new AABB(x, y, z, x, y, z).m_82400_(0.05))) {
                if (target != m_19749_() && target.m_6084_()) {
                    target.hurt(new DamageSource("bullet", this, m_19749_()), DAMAGE);
                    m_146870_();
                    return;
                }
            }
        }
        if (f_19797_ > LIFE) {
            m_146870_();
        }
    }
}
