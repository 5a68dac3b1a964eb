// Stand-in for Minecraft SnowLayerBlock (no real host code): a thin snow layer on the ground.
package net.minecraft.world.level.block;

public class SnowLayerBlock extends Block {
    public SnowLayerBlock(String id) {
        super(id, false, false, null);
    }
}
