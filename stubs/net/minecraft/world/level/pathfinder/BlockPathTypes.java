// Stand-in for Minecraft BlockPathTypes (no real host code): what a block space is to a walker, with its cost malus.
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes {
    BLOCKED(-1.0F),
    OPEN(0.0F),
    WALKABLE(0.0F),
    WATER(8.0F);

    private final float malus;

    BlockPathTypes(float malus) {
        this.malus = malus;
    }

    /** Extra cost of stepping here; negative means impassable. */
    public float m_77124_() {
        return malus;
    }
}
