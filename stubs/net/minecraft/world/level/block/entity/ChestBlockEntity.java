// Stand-in for Minecraft ChestBlockEntity (no real host code): a 27-slot chest, with an optional loot table to roll.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BlockEntity {
    private final ItemStack[] items = new ItemStack[27];
    private ResourceLocation lootTable;

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
        java.util.Arrays.fill(items, ItemStack.f_41583_);
    }

    public int m_6643_() {
        return items.length;
    }

    public ItemStack m_8020_(int slot) {
        return items[slot];
    }

    public void m_6836_(int slot, ItemStack stack) {
        items[slot] = stack;
        m_6596_();
    }

    /**
     * The seed is ignored here, while the game's chest keeps it for rolling the loot table.
     */
    public void m_59626_(ResourceLocation lootTable, long seed) {
        this.lootTable = lootTable;
    }

    public ResourceLocation getLootTable() {
        return lootTable;
    }
}
