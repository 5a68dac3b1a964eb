// Stand-in for Forge SlotItemHandler (no real host code): a menu slot showing one slot of an IItemHandler.
package net.minecraftforge.items;

import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotItemHandler extends Slot {
    private final IItemHandler itemHandler;
    private final int index;

    public SlotItemHandler(IItemHandler itemHandler, int index, int xPosition, int yPosition) {
        super(null, index, xPosition, yPosition);
        this.itemHandler = itemHandler;
        this.index = index;
    }

    @Override
    public ItemStack m_7993_() {
        return itemHandler.getStackInSlot(index);
    }

    /** set: writes the stack straight into the handler's slot. */
    @Override
    public void m_5852_(ItemStack stack) {
        // Forge casts the handler to IItemHandlerModifiable and fails if it is not one; this stub
        // instead empties the slot and inserts the stack.
        if (itemHandler instanceof IItemHandlerModifiable modifiable) {
            modifiable.setStackInSlot(index, stack);
        } else {
            itemHandler.extractItem(index, Integer.MAX_VALUE, false);
            itemHandler.insertItem(index, stack, false);
        }
    }

    @Override
    public void m_6654_() {
    }

    @Override
    public ItemStack m_6201_(int amount) {
        return itemHandler.extractItem(index, amount, false);
    }

    @Override
    public boolean m_5857_(ItemStack stack) {
        return !stack.m_41619_() && itemHandler.isItemValid(index, stack);
    }

    @Override
    public int m_6641_() {
        return itemHandler.getSlotLimit(index);
    }
}
