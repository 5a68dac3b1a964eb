// Stand-in for Minecraft Block (no real host code): a block type with its id and its one default state.
package net.minecraft.world.level.block;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour {
    /** Registry path under "minecraft:", e.g. "stone". */
    public final String id;
    private final BlockState defaultState;
    /** Makes this block's block entity when the block is placed; null for plain blocks. */
    private final BiFunction<BlockPos, BlockState, BlockEntity> blockEntityFactory;

    public Block(String id, boolean air, boolean solid, BiFunction<BlockPos, BlockState, BlockEntity> blockEntityFactory) {
        super(air, solid);
        this.id = id;
        this.blockEntityFactory = blockEntityFactory;
        this.defaultState = new BlockState(this);
    }

    public BlockState m_49966_() {
        return defaultState;
    }

    public boolean isAir() {
        return air;
    }

    public boolean isSolid() {
        return solid;
    }

    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return blockEntityFactory == null ? null : blockEntityFactory.apply(pos, state);
    }

    @Override
    public String toString() {
        return "Block{minecraft:" + id + "}";
    }
}
