/*
 * Changes mobs on server levels once the game has started. Two constructor hooks act only when the
 * config is enabled and ApocalypseDataManager reports a started game: one sets two flags on ground
 * navigators from a configured monster level and adds a player-targeting goal, and the other
 * raises the follow-range attribute. A hook on the AI step throttles monsters that have no player
 * in range.
 */
package net.dornelix.dayx.mixin;

import net.dornelix.dayx.ApocalypseConfigManager;
import net.dornelix.dayx.ApocalypseDataManager;
import net.dornelix.dayx.MobHelper;
import net.dornelix.dayx.config.ApocalypseConfig;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 生物 Mixin - 优化 AI
 */
@Mixin(Mob.class)
public class MobMixin {

    /**
     * Runs at the end of the constructor, after the goal registration that it calls (a subclass's
     * own registerGoals too), so the added target goal sits alongside the goals it registered.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void registerGoals(CallbackInfo ci) {
        Mob mob = (Mob) (Object) this;
        if (mob.m_9236_() instanceof ServerLevel serverLevel) {
            ApocalypseConfig config = ApocalypseConfigManager.getConfig();
            if (config.enabled) {
                ApocalypseDataManager data = ApocalypseDataManager.get(serverLevel);
                if (data.isGameStarted()) {
                    // Wall Hack
                    int wallHackLevel = config.monsterWallHackLevel;
                    // A value of -1 turns this off and 0 turns it on at any level. Any other value
                    // is a threshold: with 3, a global level of 2 leaves it off and 5 turns it on.
                    if (wallHackLevel != -1) {
                        int currentLevel = data.getGlobalMonsterLevel();
                        boolean shouldEnableWallHack = wallHackLevel == 0 || currentLevel >= wallHackLevel;

                        if (shouldEnableWallHack) {
                            PathNavigation navigation = mob.m_21573_();
                            // Only ground navigators get these two flags; other navigation types
                            // keep their settings.
                            if (navigation instanceof GroundPathNavigation groundNav) {
                                groundNav.m_26477_(true);
                                groundNav.m_148214_(true);
                            }
                        }
                    }

                    // Follow Monster - 使用 NearestAttackableTargetGoal
                    double followRange = config.monsterIgnoreFollowDistance ? 128.0 : 32.0;
                    // The goal is added at priority 5. The predicate only accepts candidates whose
                    // m_20280_ to this mob is within the square of the range: 1024 for 32, or
                    // 16384 for 128.
                    mob.f_21346_.m_25352_(5, new NearestAttackableTargetGoal<>(mob, Player.class, 10, true, false,
                        target -> target.m_20280_(mob) <= (followRange * followRange)));
                }
            }
        }
    }

    @Inject(method = "<init>", at = @At("RETURN"))
    private void onInit(CallbackInfo ci) {
        Mob mob = (Mob) (Object) this;
        if (mob.m_9236_() instanceof ServerLevel serverLevel) {
            ApocalypseConfig config = ApocalypseConfigManager.getConfig();
            if (config.enabled) {
                ApocalypseDataManager data = ApocalypseDataManager.get(serverLevel);
                if (data.isGameStarted()) {
                    // 设置追踪范围
                    if (mob.m_21051_(Attributes.f_22277_) != null) {
                        double followRange = config.monsterIgnoreFollowDistance ? 128.0 : 32.0;
                        // The attribute lookup can be null for mobs without it, so the base value
                        // is set only when it exists. It uses the same 32 or 128 as the goal's
                        // predicate.
                        mob.m_21051_(Attributes.f_22277_).m_22100_(followRange);
                    }
                }
            }
        }
    }

    @Inject(method = "serverAiStep", at = @At("HEAD"), cancellable = true)
    private void onServerAiStep(CallbackInfo ci) {
        Mob mob = (Mob) (Object) this;
        if (!(mob.m_9236_() instanceof ServerLevel serverLevel)) return;

        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        if (!config.enabled || !config.aiOptimizationEnabled) return;

        if (mob instanceof Monster monster) {
            double activationRange = MobHelper.getActivationRange(monster, config);
            Player nearestPlayer = serverLevel.m_45930_(mob, activationRange);

            // With no player inside the activation range, the AI step runs one tick in 100 and is
            // cancelled on the others.
            if (nearestPlayer == null) {
                int wakeInterval = 100;
                // The offset spreads idle mobs over the 100 ticks. An id of 250 or -250 gives 50,
                // so the step runs when f_19797_ is 50, 150, 250 and so on. Taking abs keeps the
                // offset in 0..99 for negative ids.
                int wakeOffset = Math.abs(mob.m_19879_() % wakeInterval);
                if ((mob.f_19797_ + wakeOffset) % wakeInterval != 0) {
                    ci.cancel();
                }
            }
        }
    }
}
