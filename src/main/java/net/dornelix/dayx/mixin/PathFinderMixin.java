/*
 * Replaces the path search when pathFinderOptimizationEnabled is set, cancelling the original and
 * returning its own Path. findPath turns each target position into a Target through the evaluator,
 * then runs a best-first search from the evaluator's start node over the shared heap and neighbour
 * buffer. It stops at the first node within accuracy of any target. getBestH scores nodes and
 * passes each one to every Target, and reconstructPath follows parent links back from a Target's
 * node to build the Path. After a path is chosen, the profiler section is closed and the
 * evaluator's m_6802_ is called.
 */
package net.dornelix.dayx.mixin;

import com.google.common.collect.Lists;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.dornelix.dayx.ApocalypseConfigManager;
import net.minecraft.core.BlockPos;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.pathfinder.BinaryHeap;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.level.pathfinder.Target;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 路径寻找优化
 * 直接使用传入的目标映射计算启发值
 */
@Mixin(PathFinder.class)
public class PathFinderMixin {

    /**
     * These are state shared with PathFinder: the open heap, the node evaluator, a reused
     * neighbour buffer that m_6065_ fills and returns a count for, and the base node budget.
     */
    @Shadow private BinaryHeap f_77423_;
    @Shadow private NodeEvaluator f_77422_;
    @Shadow private Node[] f_77420_;
    @Shadow private int f_77421_;

    @Inject(method = "findPath", at = @At("HEAD"), cancellable = true)
    private void onFindPath(
            PathNavigationRegion region,
            Mob mob,
            Set<BlockPos> targetPositions,
            float maxDistance,
            int accuracy,
            float depthMultiplier,
            CallbackInfoReturnable<Path> cir) {

        if (!ApocalypseConfigManager.getConfig().pathFinderOptimizationEnabled) return;

        // 清空堆
        this.f_77423_.m_77081_();

        // 准备节点评估器
        this.f_77422_.m_6028_(region, mob);
        Node startNode = this.f_77422_.m_7171_();
        // A null start node ends the search with a null path.
        if (startNode == null) {
            cir.setReturnValue(null);
            return;
        }

        // 转换目标位置为 Target 映射
        List<Map.Entry<Target, BlockPos>> posMap = new ArrayList<>(targetPositions.size());
        // Each position is paired with its Target, so a chosen Target can be mapped back to the
        // BlockPos that the Path is built for.
        for (BlockPos pos : targetPositions) {
            posMap.add(new AbstractMap.SimpleEntry<>(
                this.f_77422_.m_7568_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()),
                pos
            ));
        }

        // 启动
        ProfilerFiller profiler = region.m_151625_();
        profiler.m_6180_("find_path");

        startNode.f_77275_ = 0.0F;
        // The start node gets the unweighted heuristic; neighbours below get 1.5 times it.
        startNode.f_77276_ = getBestH(startNode, posMap);
        startNode.f_77277_ = startNode.f_77276_;

        this.f_77423_.m_77081_();
        this.f_77423_.m_77084_(startNode);

        int iterations = 0;
        // The budget scales with depthMultiplier: f_77421_ 200 at 1.5 gives 300. Because of the
        // pre-increment, at most limit - 1 nodes are expanded, and none when the limit is 1 or
        // less.
        int visitedNodesLimit = (int) (this.f_77421_ * depthMultiplier);
        List<Map.Entry<Target, BlockPos>> targetNodes = Lists.newArrayList();

        while (!this.f_77423_.m_77092_() && ++iterations < visitedNodesLimit) {
            Node currentNode = this.f_77423_.m_77091_();
            currentNode.f_77279_ = true;

            // 检查是否到达任何目标，并标记为已到达
            for (int i = 0; i < posMap.size(); i++) {
                Map.Entry<Target, BlockPos> entry = posMap.get(i);
                Target target = entry.getKey();

                // Every target within accuracy is recorded. The loop then stops at the first
                // node that reaches any target, which may be several targets at once.
                if (currentNode.m_77304_(target) <= accuracy) {
                    target.m_77509_();
                    targetNodes.add(entry);
                }
            }

            if (!targetNodes.isEmpty()) {
                break;
            }

            // A node at or beyond maxDistance from the start is still checked against the targets,
            // but its neighbours are not expanded.
            if (!(currentNode.m_77293_(startNode) >= maxDistance)) {
                int neighborCount = this.f_77422_.m_6065_(this.f_77420_, currentNode);

                for (int i = 0; i < neighborCount; ++i) {
                    Node neighbor = this.f_77420_[i];
                    float distToNeighbor = currentNode.m_77293_(neighbor);
                    // f_77280_ sums the straight step distances along the parent chain and is the
                    // value maxDistance limits. tempG also adds the neighbour's own f_77281_ cost.
                    neighbor.f_77280_ = currentNode.f_77280_ + distToNeighbor;
                    float tempG = currentNode.f_77275_ + distToNeighbor + neighbor.f_77281_;

                    // A neighbour is re-parented only while inside maxDistance, and only if
                    // m_77303_ is false or the new cost beats its stored one. When m_77303_ holds,
                    // its heap entry is re-keyed with the new total; otherwise f_77277_ is set and
                    // it is inserted.
                    if (neighbor.f_77280_ < maxDistance && (!neighbor.m_77303_() || tempG < neighbor.f_77275_)) {
                        neighbor.f_77278_ = currentNode;
                        neighbor.f_77275_ = tempG;
                        // Weighting the heuristic by 1.5 favours nodes close to a target over
                        // cheaper ones. This reaches targets in fewer expansions, but the route
                        // found can be longer than the cheapest one.
                        neighbor.f_77276_ = getBestH(neighbor, posMap) * 1.5F;

                        if (neighbor.m_77303_()) {
                            this.f_77423_.m_77086_(neighbor, neighbor.f_77275_ + neighbor.f_77276_);
                        } else {
                            neighbor.f_77277_ = neighbor.f_77275_ + neighbor.f_77276_;
                            this.f_77423_.m_77084_(neighbor);
                        }
                    }
                }
            }
        }

        // 构建路径
        Path result = null;
        boolean foundTarget = !targetNodes.isEmpty();
        List<Map.Entry<Target, BlockPos>> sourceList = foundTarget ? targetNodes : posMap;
        // When a target was reached, the reached entries compete on m_77398_. Otherwise every
        // target's path is ranked by m_77407_, then by m_77398_. Ties keep the earlier entry,
        // since only a strictly smaller comparison replaces result.
        Comparator<Path> comparator = foundTarget
            ? Comparator.comparingInt(Path::m_77398_)
            : Comparator.comparingDouble(Path::m_77407_).thenComparingInt(Path::m_77398_);

        for (Map.Entry<Target, BlockPos> entry : sourceList) {
            // Each path is rebuilt from the node that its Target returns through m_77508_. An
            // empty target set leaves result null.
            Path path = reconstructPath(entry.getKey().m_77508_(), entry.getValue(), foundTarget);
            if (result == null || comparator.compare(path, result) < 0) {
                result = path;
            }
        }

        profiler.m_7238_();
        this.f_77422_.m_6802_();

        cir.setReturnValue(result);
    }

    private float getBestH(Node node, List<Map.Entry<Target, BlockPos>> targets) {
        // Starting at Float.MAX_VALUE means that value is returned when there are no targets.
        float bestH = Float.MAX_VALUE;
        for (int i = 0; i < targets.size(); i++) {
            Target target = targets.get(i).getKey();
            float dist = node.m_77293_(target);
            // Every target, not only the closest, is handed this node and its distance through
            // m_77503_.
            target.m_77503_(dist, node);
            if (dist < bestH) {
                bestH = dist;
            }
        }
        return bestH;
    }

    private Path reconstructPath(Node endNode, BlockPos targetPos, boolean reached) {
        List<Node> nodeList = Lists.newArrayList();
        Node currentNode = endNode;
        // Inserting at index 0 while walking parent links yields start-to-end order. For example,
        // end E with parents D and then S gives [S, D, E].
        nodeList.add(0, endNode);
        while (currentNode.f_77278_ != null) {
            currentNode = currentNode.f_77278_;
            nodeList.add(0, currentNode);
        }
        return new Path(nodeList, targetPos, reached);
    }
}
