// Stand-in for Minecraft Target (no real host code): a goal position of a search; remembers the node that came closest.
package net.minecraft.world.level.pathfinder;

public class Target extends Node {
    private float bestHeuristic = Float.MAX_VALUE;
    private Node bestNode;

    public Target(Node node) {
        super(node.f_77271_, node.f_77272_, node.f_77273_);
    }

    /** Keeps node as the best one when it is closer than any before. */
    public void m_77503_(float heuristic, Node node) {
        if (heuristic < bestHeuristic) {
            bestHeuristic = heuristic;
            bestNode = node;
        }
    }

    public Node m_77508_() {
        return bestNode;
    }

    public void m_77509_() {
    }

}
