/*
 * Runs after each Mob's aiStep when m_5776_ is false and config.enabled and
 * config.undeadNoBurnInDaylight are both set. Mobs whose type string contains one of six listed
 * substrings get m_20095_() and m_20254_(0) called when the time of day is below 12000, light is
 * at least 12, and the sky is visible from their block position. Running at the tail, it acts on
 * the state aiStep left that tick.
 */
package net.dornelix.dayx.mixin;

import net.dornelix.dayx.ApocalypseConfigManager;
import net.dornelix.dayx.config.ApocalypseConfig;
import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 亡灵生物免疫晴天燃烧的Mixin
 */
@Mixin(Mob.class)
public class MobBurnMixin {
    
    @Inject(method = "aiStep", at = @At("TAIL"))
    private void aiStep(CallbackInfo ci) {
        Mob mob = (Mob) (Object) this;
        
        // 只在服务器端执行
        if (mob.m_9236_().m_5776_()) {
            return;
        }
        
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        
        // 检查配置是否启用
        if (!config.enabled || !config.undeadNoBurnInDaylight) {
            return;
        }
        
        // 检查实体是否为亡灵生物
        String entityName = mob.m_6095_().m_20675_();
        boolean isUndead = entityName.contains("zombie") || 
                          entityName.contains("skeleton") || 
                          entityName.contains("phantom") ||
                          entityName.contains("drowned") ||
                          entityName.contains("husk") || 
                          entityName.contains("stray");
        
        if (!isUndead) {
            return;
        }
        
        // 检查是否在白天
        long dayTime = mob.m_9236_().m_46468_() % 24000L;
        boolean isDaytime = dayTime >= 0L && dayTime < 12000L;
        
        if (!isDaytime) {
            return;
        }
        
        // 检查是否暴露在阳光下
        int lightLevel = mob.m_9236_().m_46803_(mob.m_20183_());
        boolean canSeeSky = mob.m_9236_().m_45527_(mob.m_20183_());
        
        // 如果在白天且暴露在阳光下，移除燃烧效果
        if (lightLevel >= 12 && canSeeSky) {
            // 移除燃烧效果
            mob.m_20095_();
            mob.m_20254_(0);
        }
    }
}
