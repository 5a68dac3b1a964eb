// Stand-in for Minecraft Node (no real host code): one block position in a path search, with its A* costs.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

public class Node {
    public final int f_77271_;
    public final int f_77272_;
    public final int f_77273_;
    private final int f_77283_;
    /** Index in the open-set heap, -1 when not in it. */
    public int f_77274_ = -1;
    /** Cost from the start. */
    public float f_77275_;
    /** Estimated cost to the target. */
    public float f_77276_;
    /** g + h: the heap key. */
    public float f_77277_;
    public Node f_77278_;
    public boolean f_77279_;
    /** Distance walked from the start along the parent chain. */
    public float f_77280_;
    public float f_77281_;
    public BlockPathTypes f_77282_ = BlockPathTypes.BLOCKED;

    public Node(int x, int y, int z) {
        this.f_77271_ = x;
        this.f_77272_ = y;
        this.f_77273_ = z;
        this.f_77283_ = m_77295_(x, y, z);
    }

    public static int m_77295_(int x, int y, int z) {
        return y & 255 | (x & 32767) << 8 | (z & 32767) << 24 | (x < 0 ? Integer.MIN_VALUE : 0) | (z < 0 ? 32768 : 0);
    }

    /** Straight-line distance. */
    public float m_77293_(Node other) {
        float dx = other.f_77271_ - f_77271_;
        float dy = other.f_77272_ - f_77272_;
        float dz = other.f_77273_ - f_77273_;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /** Distance summed over the three axes. */
    public float m_77304_(Node other) {
        return Math.abs(other.f_77271_ - f_77271_) + Math.abs(other.f_77272_ - f_77272_) + Math.abs(other.f_77273_ - f_77273_);
    }

    public boolean m_77303_() {
        return f_77274_ >= 0;
    }

    public BlockPos m_77288_() {
        return new BlockPos(f_77271_, f_77272_, f_77273_);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Node n && n.f_77283_ == f_77283_ && n.f_77271_ == f_77271_ && n.f_77272_ == f_77272_ && n.f_77273_ == f_77273_;
    }

    @Override
    public int hashCode() {
        return f_77283_;
    }

    @Override
    public String toString() {
        return "Node{" + f_77271_ + ", " + f_77272_ + ", " + f_77273_ + "}";
    }
}
