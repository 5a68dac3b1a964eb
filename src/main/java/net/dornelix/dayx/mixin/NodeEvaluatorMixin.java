package net.dornelix.dayx.mixin;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import net.dornelix.dayx.ApocalypseConfigManager;
import net.dornelix.dayx.util.NodePool;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.NodeEvaluator;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 路径寻找节点池优化
 */
@Mixin(NodeEvaluator.class)
public class NodeEvaluatorMixin {

    @Shadow protected Int2ObjectMap<Node> f_77314_;

    /**
     * When nodePoolEnabled is set, a cached node is returned first. Otherwise a pooled node is
     * cached under the same hash.
     */
    @Inject(method = "getNode(III)Lnet/minecraft/world/level/pathfinder/Node;", at = @At("HEAD"), cancellable = true)
    private void onGetNode(int x, int y, int z, CallbackInfoReturnable<Node> cir) {
        if (!ApocalypseConfigManager.getConfig().nodePoolEnabled) return;

        int hash = Node.m_77295_(x, y, z);
        Node node = f_77314_.get(hash);
        if (node != null) {
            cir.setReturnValue(node);
            return;
        }

        // 从池中获取
        Node pooled = NodePool.INSTANCE.acquire(x, y, z);
        // A null from the pool lets the original method run and create the node itself.
        if (pooled != null) {
            f_77314_.put(hash, pooled);
            cir.setReturnValue(pooled);
        }
    }

    /**
     * This runs even with nodePoolEnabled off, so nodes made by the original method also go to the
     * pool. Clearing the map keeps one search's nodes out of the next. Nodes are released here and
     * not at done, because the path a search returns still holds them.
     */
    @Inject(method = "prepare", at = @At("HEAD"))
    private void onPrepare(CallbackInfo ci) {
        // 回收旧的 Node
        for (Node node : f_77314_.values()) {
            NodePool.INSTANCE.release(node);
        }
        f_77314_.clear();
    }
}
