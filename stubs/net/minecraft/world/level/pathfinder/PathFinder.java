// Stand-in for Minecraft PathFinder (no real host code): an A* search over the nodes a NodeEvaluator gives, towards a set of targets.
package net.minecraft.world.level.pathfinder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.PathNavigationRegion;

public class PathFinder {
    private BinaryHeap f_77423_ = new BinaryHeap();
    private NodeEvaluator f_77422_;
    private Node[] f_77420_ = new Node[32];
    private int f_77421_;

    public PathFinder(NodeEvaluator evaluator, int maxVisitedNodes) {
        this.f_77422_ = evaluator;
        this.f_77421_ = maxVisitedNodes;
    }

    /**
     * The path to the nearest target reached within accuracy (Manhattan), or, when none is reached
     * within the visit budget (maxVisitedNodes times depthMultiplier), the path to the node that came
     * closest. Nodes at maxRange or more from the start are not expanded.
     */
    public Path findPath(PathNavigationRegion region, Mob mob, Set<BlockPos> targets, float maxRange, int accuracy,
            float depthMultiplier) {
        f_77423_.m_77081_();
        f_77422_.m_6028_(region, mob);
        Node start = f_77422_.m_7171_();
        Path path = null;
        if (start != null) {
            Map<Target, BlockPos> goals = new LinkedHashMap<>();
            for (BlockPos pos : targets) {
                goals.put(f_77422_.m_7568_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()), pos);
            }
            path = search(start, goals, maxRange, accuracy, depthMultiplier);
        }
        f_77422_.m_6802_();
        return path;
    }

    private Path search(Node start, Map<Target, BlockPos> goals, float maxRange, int accuracy, float depthMultiplier) {
        start.f_77275_ = 0.0F;
        start.f_77276_ = bestHeuristic(start, goals.keySet());
        start.f_77277_ = start.f_77276_;
        f_77423_.m_77084_(start);
        List<Target> reached = new ArrayList<>();
        int budget = (int) (f_77421_ * depthMultiplier);
        int visited = 0;
        // This loop visits up to budget nodes, whereas the game stops once its pre-incremented
        // count reaches the budget, one node sooner.
        while (!f_77423_.m_77092_() && visited++ < budget) {
            Node current = f_77423_.m_77091_();
            current.f_77279_ = true;
            for (Target t : goals.keySet()) {
                if (current.m_77304_(t) <= accuracy) {
                    t.m_77509_();
                    reached.add(t);
                }
            }
            if (!reached.isEmpty()) {
                break;
            }
            if (current.m_77293_(start) >= maxRange) {
                continue;
            }
            int n = f_77422_.m_6065_(f_77420_, current);
            for (int i = 0; i < n; i++) {
                Node next = f_77420_[i];
                float step = current.m_77293_(next);
                float g = current.f_77275_ + step + next.f_77281_;
                // Here the walked distance is stored only when the step is kept, whereas the game
                // writes it to the neighbour before this check, even when the step is then
                // rejected.
                if (current.f_77280_ + step < maxRange && (!next.m_77303_() || g < next.f_77275_)) {
                    next.f_77280_ = current.f_77280_ + step;
                    next.f_77278_ = current;
                    next.f_77275_ = g;
                    next.f_77276_ = bestHeuristic(next, goals.keySet()) * 1.5F;
                    if (next.m_77303_()) {
                        f_77423_.m_77086_(next, next.f_77275_ + next.f_77276_);
                    } else {
                        next.f_77277_ = next.f_77275_ + next.f_77276_;
                        f_77423_.m_77084_(next);
                    }
                }
            }
        }
        Path best = null;
        for (Target t : reached.isEmpty() ? goals.keySet() : reached) {
            Node end = t.m_77508_();
            if (end == null) {
                continue;
            }
            Path p = reconstruct(end, goals.get(t), !reached.isEmpty());
            if (best == null || better(p, best, !reached.isEmpty())) {
                best = p;
            }
        }
        return best;
    }

    private static boolean better(Path a, Path b, boolean reached) {
        if (!reached && a.m_77407_() != b.m_77407_()) {
            return a.m_77407_() < b.m_77407_();
        }
        return a.m_77398_() < b.m_77398_();
    }

    private static float bestHeuristic(Node node, Set<Target> targets) {
        float best = Float.MAX_VALUE;
        for (Target t : targets) {
            float d = node.m_77293_(t);
            t.m_77503_(d, node);
            best = Math.min(best, d);
        }
        return best;
    }

    private static Path reconstruct(Node end, BlockPos target, boolean reached) {
        List<Node> nodes = new ArrayList<>();
        for (Node n = end; n != null; n = n.f_77278_) {
            nodes.add(0, n);
        }
        return new Path(nodes, target, reached);
    }
}
