// Stand-in for Minecraft BlockEntity (no real host code): data attached to one block (Forge persistent data).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final CompoundTag persistentData = new CompoundTag();
    /** How many times this block entity was marked changed (to be saved). */
    private int changedCount;

    public BlockEntity(BlockPos pos, BlockState state) {
    }

    public void setChanged() {
        changedCount++;
    }

    public void m_6596_() {
        setChanged();
    }

    public int getChangedCount() {
        return changedCount;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

}
