/*
 * Adjusts creepers on the server when both config.enabled and config.creeperEnabled are set. At
 * construction, the f_22279_ attribute base is set from the speed multiplier. At tick head,
 * m_32312_ is called when a targeted creeper faces a qualifying block. At tick tail, gravity
 * handling runs and an in-progress swell is pushed forward. The obstacle and swell features also
 * need the global monster level from ApocalypseDataManager to reach their own configured
 * thresholds. The obstacle cooldown lives in the entity's persistent data under
 * "creeper_obstacle_cooldown".
 */
package net.dornelix.dayx.mixin;

import net.dornelix.dayx.ApocalypseConfigManager;
import net.dornelix.dayx.ApocalypseDataManager;
import net.dornelix.dayx.config.ApocalypseConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 苦力怕Mixin - 修改苦力怕的移动速度、重力和爆炸行为
 */
@Mixin(Creeper.class)
public abstract class CreeperMixin {
    
    /**
     * Shadowed field that the tail hook reads and overwrites after the vanilla tick.
     */
    @Shadow
    private int f_32270_;
    
    @Shadow
    public abstract void m_32312_();
    
    /**
     * Runs once per creeper, reading the config at that moment. Later config changes do not alter
     * the speed of creepers already constructed.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void onInit(EntityType<? extends Creeper> entityType, Level level, CallbackInfo ci) {
        Creeper creeper = (Creeper) (Object) this;
        
        // 在服务器端应用配置
        if (creeper.m_9236_() instanceof ServerLevel) {
            ApocalypseConfig config = ApocalypseConfigManager.getConfig();
            
            if (config.enabled && config.creeperEnabled) {
                // 应用移动速度修改
                if (creeper.m_21051_(Attributes.f_22279_) != null) {
                    // 默认移动速度是0.25
                    double baseSpeed = 0.25;
                    // For example, a multiplier of 1.5 gives 0.25 * 1.5 = 0.375. The fixed 0.25 is
                    // used whatever base the attribute held before.
                    creeper.m_21051_(Attributes.f_22279_).m_22100_(baseSpeed * config.creeperSpeedMultiplier);
                }
            }
        }
    }
    
    // 在tick中持续应用修改
    @Inject(method = "tick", at = @At("HEAD"))
    private void tick(CallbackInfo ci) {
        Creeper creeper = (Creeper) (Object) this;
        
        // 确保在服务器端运行
        if (!(creeper.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        if (!config.enabled || !config.creeperEnabled) {
            return;
        }
        
        // 处理障碍物自动引爆
        if (config.creeperObstacleDetonation) {
            var data = ApocalypseDataManager.get(serverLevel);
            int currentLevel = data.getGlobalMonsterLevel();
            
            // For example, with a threshold of 3, levels 3 and above run the check. Below it, both
            // the trigger and the cooldown countdown are skipped.
            if (currentLevel >= config.creeperObstacleDetonationLevel) {
                // 检查是否有目标
                if (creeper.m_5448_() != null) {
                    // 检查前方是否有方块
                    BlockPos pos = creeper.m_20183_();
                    // Only one block is tested: one step from m_20183_ in the direction m_6350_
                    // returns. The block must then pass !m_60795_ and m_60815_.
                    BlockPos frontPos = pos.m_121945_(creeper.m_6350_()); // 获取朝向的方向
                    BlockState frontBlock = creeper.m_9236_().m_8055_(frontPos);
                    
                    if (!frontBlock.m_60795_() && frontBlock.m_60815_()) {
                        // 前方有方块，触发爆炸
                        if (!creeper.getPersistentData().m_128441_("creeper_obstacle_cooldown") || 
                            creeper.getPersistentData().m_128451_("creeper_obstacle_cooldown") <= 0) {
                            
                            // 触发爆炸
                            m_32312_();
                            
                            // 设置冷却时间（20 ticks = 1秒）
                            creeper.getPersistentData().m_128405_("creeper_obstacle_cooldown", 20);
                        }
                    }
                    
                    // 更新冷却时间
                    if (creeper.getPersistentData().m_128441_("creeper_obstacle_cooldown")) {
                        // The countdown runs in the same tick right after the key is set, so a
                        // fresh 20 becomes 19 at once and reaches 0 twenty ticks after the
                        // trigger, allowing the next trigger one tick later. It advances only
                        // while the creeper has a target and the level meets the threshold;
                        // otherwise the value stays frozen.
                        int cooldown = creeper.getPersistentData().m_128451_("creeper_obstacle_cooldown");
                        if (cooldown > 0) {
                            creeper.getPersistentData().m_128405_("creeper_obstacle_cooldown", cooldown - 1);
                        }
                    }
                }
            }
        }
    }
    
    // 在tick结束后处理其他设置
    @Inject(method = "tick", at = @At("TAIL"))
    private void onTickTail(CallbackInfo ci) {
        Creeper creeper = (Creeper) (Object) this;
        
        // 确保在服务器端运行
        if (!(creeper.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        if (!config.enabled || !config.creeperEnabled) {
            return;
        }
        
        // 处理重力忽略功能
        if (config.creeperIgnoreGravity) {
            // 关闭重力
            creeper.m_20242_(true);
            
            // 如果没有目标且不在地面上，清除垂直速度
            if (creeper.m_5448_() == null && !creeper.m_20096_()) {
                // Keeps f_82479_ and f_82481_ and zeroes the middle component. This happens only
                // with no target and when m_20096_ is false.
                creeper.m_20334_(creeper.m_20184_().f_82479_, 0, creeper.m_20184_().f_82481_);
            }
        }
        
        // 处理即时爆炸功能
        if (config.creeperInstantExplode) {
            var data = ApocalypseDataManager.get(serverLevel);
            int currentLevel = data.getGlobalMonsterLevel();
            
            // For example, a swell at 3 that is still growing jumps to 29, skipping the values
            // from 4 to 28.
            if (currentLevel >= config.creeperInstantExplodeLevel) {
                // 如果正在膨胀，跳过大部分膨胀阶段
                if (f_32270_ > 0 && creeper.m_32310_() > 0) {
                    // This runs after the vanilla tick body. Only a swell already in progress
                    // (above zero) and still growing is pushed to 29, so an idle creeper at 0 must
                    // still start swelling first and a shrinking one is left to subside.
                    f_32270_ = 29;
                }
            }
        }
    }
}
