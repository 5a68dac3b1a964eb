// Stand-in for Minecraft BlockBehaviour (no real host code): the physical traits a block has.
package net.minecraft.world.level.block.state;

public class BlockBehaviour {
    /** Air: nothing there. */
    protected final boolean air;
    /** A full solid cube: blocks movement and light, can be stood on. */
    protected final boolean solid;

    public BlockBehaviour(boolean air, boolean solid) {
        this.air = air;
        this.solid = solid;
    }
}
