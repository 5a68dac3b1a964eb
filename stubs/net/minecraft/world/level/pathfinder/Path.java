// Stand-in for Minecraft Path (no real host code): the nodes from start to end of a found path and the index of the next one to walk to.
package net.minecraft.world.level.pathfinder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

public class Path {
    private final List<Node> nodes;
    private final boolean reached;
    private final float distToTarget;
    private int nextNodeIndex;

    public Path(List<Node> nodes, BlockPos target, boolean reached) {
        this.nodes = nodes;
        this.reached = reached;
        if (nodes.isEmpty()) {
            distToTarget = Float.MAX_VALUE;
        } else {
            BlockPos end = nodes.get(nodes.size() - 1).m_77288_();
            distToTarget = Math.abs(end.m_123341_() - target.m_123341_()) + Math.abs(end.m_123342_() - target.m_123342_())
                    + Math.abs(end.m_123343_() - target.m_123343_());
        }
    }

    public int m_77398_() {
        return nodes.size();
    }

    /** Manhattan distance from the last node to the target. */
    public float m_77407_() {
        return distToTarget;
    }

    /** Whether the path ends at its target (within the search accuracy). */
    public boolean m_77403_() {
        return reached;
    }

    /** The positions of the path's nodes as they are now. */
    public List<BlockPos> positions() {
        List<BlockPos> positions = new ArrayList<>();
        for (Node n : nodes) {
            positions.add(n.m_77288_());
        }
        return positions;
    }

    public boolean m_77392_() {
        return nextNodeIndex >= nodes.size();
    }

    public BlockPos nextPos() {
        return nodes.get(nextNodeIndex).m_77288_();
    }

    public void m_77374_() {
        nextNodeIndex++;
    }

}
