// Stand-in for Minecraft NodeEvaluator (no real host code): turns block spaces of a region into path nodes for a walking mob.
package net.minecraft.world.level.pathfinder;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.block.state.BlockState;

public class NodeEvaluator {
    private static final int[][] HORIZONTAL = {{0, -1}, {0, 1}, {-1, 0}, {1, 0}};
    /** How far a walker may drop to the next floor. */
    private static final int MAX_FALL = 3;

    protected PathNavigationRegion f_77312_;
    protected Mob f_77313_;
    /** Nodes made during the current search, by Node.m_77295_ hash. */
    protected Int2ObjectMap<Node> f_77314_ = new Int2ObjectOpenHashMap<>();

    public void prepare(PathNavigationRegion region, Mob mob) {
        this.f_77312_ = region;
        this.f_77313_ = mob;
        this.f_77314_.clear();
    }

    public void m_6028_(PathNavigationRegion region, Mob mob) {
        prepare(region, mob);
    }

    public void done() {
        this.f_77312_ = null;
        this.f_77313_ = null;
    }

    public void m_6802_() {
        done();
    }

    /** The node at x y z, made once per search. */
    protected Node getNode(int x, int y, int z) {
        return f_77314_.computeIfAbsent(Node.m_77295_(x, y, z), k -> new Node(x, y, z));
    }

    /** The node the mob stands on. */
    public Node m_7171_() {
        BlockPos pos = f_77313_.m_20183_();
        Node node = getNode(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        node.f_77282_ = typeAt(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        node.f_77281_ = Math.max(0.0F, node.f_77282_.m_77124_());
        return node;
    }

    public Target m_7568_(int x, int y, int z) {
        return new Target(getNode(x, y, z));
    }

    /** Puts the nodes a walker can step to from node into out (not closed ones) and returns how many. */
    public int m_6065_(Node[] out, Node node) {
        int count = 0;
        boolean headroom = !blocks(node.f_77271_, node.f_77272_ + 2, node.f_77273_);
        for (int[] d : HORIZONTAL) {
            Node next = accepted(node.f_77271_ + d[0], node.f_77272_, node.f_77273_ + d[1], headroom);
            if (next != null && !next.f_77279_ && count < out.length) {
                out[count++] = next;
            }
        }
        return count;
    }

    public void setCanOpenDoors(boolean canOpenDoors) {
    }

    public void setCanPassDoors(boolean canPassDoors) {
    }

    /** The node reached by stepping to x z from height y: level, one up, or down a drop. */
    private Node accepted(int x, int y, int z, boolean headroom) {
        BlockPathTypes type = typeAt(x, y, z);
        int ny = y;
        if (type == BlockPathTypes.BLOCKED) {
            if (!headroom || typeAt(x, y + 1, z) == BlockPathTypes.BLOCKED || typeAt(x, y + 1, z) == BlockPathTypes.OPEN) {
                return null;
            }
            ny = y + 1;
            type = typeAt(x, ny, z);
        } else if (type == BlockPathTypes.OPEN) {
            for (int d = 1; type == BlockPathTypes.OPEN; d++) {
                if (d > MAX_FALL) {
                    return null;
                }
                ny = y - d;
                type = typeAt(x, ny, z);
            }
            if (type == BlockPathTypes.BLOCKED) {
                return null;
            }
        }
        Node node = getNode(x, ny, z);
        node.f_77282_ = type;
        node.f_77281_ = Math.max(0.0F, type.m_77124_());
        return node;
    }

    /** What the two-block-high space with its feet at x y z is to a walker. */
    private BlockPathTypes typeAt(int x, int y, int z) {
        if (blocks(x, y, z) || blocks(x, y + 1, z)) {
            return BlockPathTypes.BLOCKED;
        }
        if (!state(x, y, z).getFluidState().m_76178_()) {
            return BlockPathTypes.WATER;
        }
        return blocks(x, y - 1, z) ? BlockPathTypes.WALKABLE : BlockPathTypes.OPEN;
    }

    private boolean blocks(int x, int y, int z) {
        return state(x, y, z).blocksMotion();
    }

    private BlockState state(int x, int y, int z) {
        return f_77312_.m_8055_(new BlockPos(x, y, z));
    }
}
