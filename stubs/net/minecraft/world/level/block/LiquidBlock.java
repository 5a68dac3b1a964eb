// Stand-in for Minecraft LiquidBlock (no real host code): a fluid source block (water, lava).
package net.minecraft.world.level.block;

public class LiquidBlock extends Block {
    public LiquidBlock(String id) {
        super(id, false, false, null);
    }
}
