/*
 * Scales a float local in Explosion.explode when the explosion's source entity is a Creeper and
 * the config enables both the mod and creepers. Any other source, including a null one, keeps its
 * original value, because instanceof is false for null.
 */
package net.dornelix.dayx.mixin;

import net.dornelix.dayx.ApocalypseConfigManager;
import net.dornelix.dayx.config.ApocalypseConfig;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * 爆炸Mixin - 修改苦力怕爆炸的伤害
 */
@Mixin(Explosion.class)
public abstract class ExplosionMixin {
    
    @Shadow
    private Entity f_46016_; // source
    
    @Shadow
    private Level f_46012_; // level
    
    @Shadow
    private float f_46017_; // radius
    
    // 修改爆炸伤害
    @ModifyVariable(
        method = "explode",
        at = @At(value = "STORE"),
        ordinal = 1
    )
    private float modifyExplosionDamage(float originalDamage) {
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        
        // 如果配置禁用或者爆炸来源不是苦力怕，返回原始伤害
        if (!config.enabled || !config.creeperEnabled || !(this.f_46016_ instanceof Creeper)) {
            return originalDamage;
        }
        
        // 应用苦力怕爆炸伤害倍数
        return originalDamage * (float) config.creeperExplosionDamageMultiplier;
    }
}
