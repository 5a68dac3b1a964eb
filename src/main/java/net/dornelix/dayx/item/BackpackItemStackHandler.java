package net.dornelix.dayx.item;

import net.minecraftforge.items.ItemStackHandler;

/**
 * 背包物品处理器 - 54格（6行 x 9列），内容保存在背包物品的 "BackpackInventory" NBT 中
 */
public class BackpackItemStackHandler extends ItemStackHandler {
    public static final int SLOT_COUNT = 54;

    public BackpackItemStackHandler() {
        super(SLOT_COUNT);
    }

    /**
     * deserializeNBT resizes to the saved "Size". BackpackContainer always adds slots 0-53, so the
     * handler keeps exactly 54 slots whatever size was saved; saved slots beyond 53 are dropped.
     */
    @Override
    public void setSize(int size) {
        super.setSize(SLOT_COUNT);
    }
}
