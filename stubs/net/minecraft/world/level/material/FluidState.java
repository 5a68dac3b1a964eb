// Stand-in for Minecraft FluidState (no real host code): the fluid in a block space (none, or a source).
package net.minecraft.world.level.material;

public class FluidState {
    public static final FluidState EMPTY = new FluidState(false);
    public static final FluidState SOURCE = new FluidState(true);

    private final boolean present;

    private FluidState(boolean present) {
        this.present = present;
    }

    public boolean m_76178_() {
        return !present;
    }
}
