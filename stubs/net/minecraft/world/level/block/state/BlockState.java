// Stand-in for Minecraft BlockState (no real host code): a block's state (one per block here, no properties).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.FluidState;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block m_60734_() {
        return block;
    }

    /** Whether the block is a member of the tag. */
    public boolean m_204336_(net.minecraft.tags.TagKey<Block> tag) {
        return tag.contains(block);
    }

    public boolean m_60795_() {
        return block.isAir();
    }

    /** Whether the block hides what is behind it (solid cubes here). */
    public boolean m_60815_() {
        return block.isSolid();
    }

    public boolean m_280296_() {
        return block.isSolid();
    }

    /** A mob of that type may spawn standing on this block: it must be solid. */
    public boolean m_60643_(Level level, BlockPos pos, EntityType<?> type) {
        return block.isSolid();
    }

    public FluidState getFluidState() {
        return block instanceof LiquidBlock ? FluidState.SOURCE : FluidState.EMPTY;
    }

    /** Blocks movement: what a walker cannot pass through and can stand on. */
    public boolean blocksMotion() {
        return block.isSolid();
    }

    @Override
    public String toString() {
        return "BlockState{" + block + "}";
    }
}
