/*
 * Caps path creation at 100 calls per game tick while enabled and aiOptimizationEnabled are set.
 * Calls past the cap return a null path in place of computing one. The counters are static, so one
 * budget is shared by every navigator.
 */
package net.dornelix.dayx.mixin;

import java.util.Set;

import net.dornelix.dayx.ApocalypseConfigManager;
import net.dornelix.dayx.config.ApocalypseConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.pathfinder.Path;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 路径导航 Mixin - 限制每 tick 的路径计算次数
 */
@Mixin(PathNavigation.class)
public class PathNavigationMixin {
    @Shadow protected Mob f_26494_;
    private static int dayx_pathCalcBudget = 100;
    private static int dayx_pathCalcUsed = 0;
    private static long dayx_pathCalcTick = -1;

    @Inject(method = "createPath(Ljava/util/Set;IZIF)Lnet/minecraft/world/level/pathfinder/Path;", at = @At("HEAD"), cancellable = true)
    private void onCreatePath(Set<BlockPos> targetPositions, int regionOffset, boolean offsetUpward, int accuracy, float followRange, CallbackInfoReturnable<Path> cir) {
        if (!(f_26494_.m_9236_() instanceof ServerLevel)) {
            return;
        }

        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        if (!config.enabled || !config.aiOptimizationEnabled) {
            return;
        }

        long currentTick = f_26494_.m_9236_().m_46467_();
        // The count restarts whenever the tick value changes. With a budget of 100, the 101st call
        // in one tick and every later call in that tick get null.
        if (currentTick != dayx_pathCalcTick) {
            dayx_pathCalcTick = currentTick;
            dayx_pathCalcUsed = 0;
        }

        // Calls on non-server levels, or with the feature off, return before this line and so are
        // not counted.
        dayx_pathCalcUsed++;
        if (dayx_pathCalcUsed > dayx_pathCalcBudget) {
            cir.setReturnValue(null);
            return;
        }
    }
}
