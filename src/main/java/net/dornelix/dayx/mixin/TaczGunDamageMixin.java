/*
 * Scales damage from TACZ bullets or projectiles by the current danger level, replacing the damage
 * argument at the head of LivingEntity.hurt before the method uses it.
 */
package net.dornelix.dayx.mixin;

import net.dornelix.dayx.ApocalypseConfigManager;
import net.dornelix.dayx.ApocalypseEventHandler;
import net.dornelix.dayx.config.ApocalypseConfig;
import net.dornelix.dayx.util.TaczIntegration;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * TACZ Gun damage multiplier based on danger level.
 * Recognizes TACZ bullets by the class name of the damage source entity.
 */
@Mixin(LivingEntity.class)
public abstract class TaczGunDamageMixin {
    @ModifyVariable(
        method = "hurt",
        at = @At("HEAD"),
        index = 2
    )
    private float applyTaczGunDamageMultiplier(float originalDamage, DamageSource source) {
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        // A multiplier of zero or below turns the scaling off.
        if (!config.enabled || config.taczGunDangerLevelDamageMultiplier <= 0.0f) {
            return originalDamage;
        }

        if (!TaczIntegration.isTaczLoaded()) {
            return originalDamage;
        }

        // Only the direct entity is checked, so the projectile itself must match, not whoever
        // fired it.
        Entity directEntity = source.m_7640_();
        if (directEntity == null) {
            return originalDamage;
        }

        String entityClassName = directEntity.getClass().getName();
        if (entityClassName.contains("tacz") && (entityClassName.contains("Bullet") || entityClassName.contains("Projectile"))) {
            int dangerLevel = ApocalypseEventHandler.getCurrentDangerLevel();
            // The setting is a percentage per danger level. With 10 at danger level 3, the bonus
            // is 0.3, so 20 damage becomes 26.
            float bonus = config.taczGunDangerLevelDamageMultiplier / 100.0f * dangerLevel;
            float multiplier = 1.0f + bonus;
            return originalDamage * multiplier;
        }

        return originalDamage;
    }
}
