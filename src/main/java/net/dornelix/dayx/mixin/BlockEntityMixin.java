/*
 * While BlockEntityUpdateHelper.isIgnoreUpdates() returns true, every call that reaches
 * BlockEntity.setChanged is cancelled at its head, so none of its body runs.
 */
package net.dornelix.dayx.mixin;

import net.dornelix.dayx.BlockEntityUpdateHelper;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BlockEntity.class)
public class BlockEntityMixin {
    
    @Inject(method = "setChanged", at = @At("HEAD"), cancellable = true)
    private void onSetChanged(CallbackInfo ci) {
        if (BlockEntityUpdateHelper.isIgnoreUpdates()) {
            ci.cancel(); // 取消更新
        }
    }
}
