/*
 * A falling explosive entity whose per-tick override moves it by a constant downward step. When
 * m_60795_ returns false for the block state at its position or the one below, it calls m_32103_.
 * That method runs its body at most once per instance: it reads power and damage settings from the
 * shared config and calls level.m_255391_. It then either passes 0 to m_21153_ or calls m_6469_
 * with a scaled damage for living entities within three times the power, and finally calls
 * m_146870_. A static counter shared by all instances caps how many of these calls are in progress
 * at once.
 */
package net.dornelix.dayx.entity;

import java.util.ArrayList;
import java.util.List;

import net.dornelix.dayx.ApocalypseConfigManager;
import net.dornelix.dayx.config.ApocalypseConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class AirstrikeTnt extends PrimedTnt {

    private final float explosionPower;
    /**
     * Raises damage in m_32103_ through damageMultiplier.
     */
    private final int dangerLevel;
    /**
     * Set on the first entry to m_32103_, before the cap check, so later calls to either
     * overridden method do nothing.
     */
    private boolean hasExploded = false;

    /**
     * Incremented and decremented within a single m_32103_ call, so it counts only calls still
     * running.
     */
    private static int activeExplosions = 0;
    private static final int MAX_CONCURRENT_EXPLOSIONS = 5;

    public AirstrikeTnt(Level level, double x, double y, double z, float explosionPower, int dangerLevel) {
        super(EntityType.f_20515_, level);
        this.m_6034_(x, y, z);
        this.explosionPower = explosionPower;
        this.dangerLevel = dangerLevel;
        this.m_32085_(Integer.MAX_VALUE);
    }

    @Override
    public void m_8119_() {
        if (!hasExploded) {
            // Falls under gravity and detonates on contact with a block instead of on a fuse
            this.m_20256_(this.m_20184_().m_82520_(0.0D, -0.04D, 0.0D));

            this.m_6478_(net.minecraft.world.entity.MoverType.SELF, this.m_20184_());

            BlockPos pos = this.m_20183_();
            BlockPos belowPos = pos.m_7495_();
            // Both the block below and the entity's own block position are checked, so being
            // inside a non-empty block also counts as contact.
            boolean onGround = !this.m_9236_().m_8055_(belowPos).m_60795_() ||
                    !this.m_9236_().m_8055_(pos).m_60795_();

            if (onGround) {
                this.m_32103_();
            }

            this.m_146867_();
        }
    }

    @Override
    protected void m_32103_() {
        if (!hasExploded) {
            hasExploded = true;

            Level level = this.m_9236_();
            double x = this.m_20185_();
            double y = this.m_20186_();
            double z = this.m_20189_();

            // With five calls in progress, m_32085_ gets 1 and the method returns; hasExploded is
            // already true, so this instance never reaches the damage code.
            if (activeExplosions >= MAX_CONCURRENT_EXPLOSIONS) {
                this.m_32085_(1);
                return;
            }

            activeExplosions++;

            // The finally block keeps the counter balanced even if reading the config or applying
            // damage throws.
            try {
                ApocalypseConfig config = ApocalypseConfigManager.getConfig();
                float power = config.airstrikeExplosionPower;
                net.minecraft.world.level.Level.ExplosionInteraction interaction =
                        config.airstrikeDestroysBlocks ?
                                net.minecraft.world.level.Level.ExplosionInteraction.TNT :
                                net.minecraft.world.level.Level.ExplosionInteraction.NONE;

                level.m_255391_(null, x, y, z, power, false, interaction);

                List<LivingEntity> affectedEntities = new ArrayList<>();
                // With power 4, killRadius is 12: the search box grows by 12, and an entity passes
                // only if distanceSq is at most 144, so the box's corners are left out.
                float killRadius = power * 3.0f;
                // Grows linearly with dangerLevel: a setting of 25 at danger level 2 gives 1 +
                // 0.25 * 2 = 1.5, so an airstrikeDamage of 10 becomes 15.
                float damageMultiplier = 1.0f + (config.airstrikeDangerLevelDamageMultiplier / 100.0f) * this.dangerLevel;

                for (LivingEntity entity : level.m_45976_(LivingEntity.class, this.m_20191_().m_82400_(killRadius))) {
                    // Players for which m_7500_ returns true are skipped before the distance test.
                    if (entity instanceof Player player && player.m_7500_()) {
                        continue;
                    }

                    double distanceSq = entity.m_20275_(x, y, z);
                    if (distanceSq <= killRadius * killRadius) {
                        // The airstrikeInstantKill path passes 0 to m_21153_, so damageMultiplier
                        // plays no part there.
                        if (config.airstrikeInstantKill) {
                            entity.m_21153_(0.0f);
                            affectedEntities.add(entity);
                        } else {
                            float finalDamage = config.airstrikeDamage * damageMultiplier;
                            entity.m_6469_(level.m_269111_().m_269093_(null), finalDamage);
                            affectedEntities.add(entity);
                        }
                    }
                }
            } finally {
                activeExplosions--;
            }

            // Reached only after the explosion path has run; the capped path returns before this
            // call.
            this.m_146870_();
        }
    }

    /**
     * Empty override, so calls to it on this entity do nothing.
     */
    @Override
    protected void m_6763_(BlockState state) {
    }
}
