/*
 * Builds the backpack menu from 54 handler-backed slots in 6 rows of 9, then 27 player inventory
 * slots, then 9 hotbar slots. Menu indices 0–53 are the backpack, 54–80 the inventory and 81–89
 * the hotbar. When a stack is given, the handler is filled from the stack's "BackpackInventory"
 * compound and written back under that key in m_6877_. Without a stack, the handler starts empty
 * and nothing is saved. Shift-moves in m_7648_ go between the backpack range and the player range.
 * Player slots holding the very stack that opened the menu return false from m_8010_.
 */
package net.dornelix.dayx.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;

import org.jetbrains.annotations.NotNull;

/**
 * 背包容器 - 完全按照箱子GUI的实现
 */
public class BackpackContainer extends AbstractContainerMenu {
    private static final int BACKPACK_ROWS = 6;
    private static final int BACKPACK_COLUMNS = 9;
    private static final int BACKPACK_SLOT_COUNT = BACKPACK_ROWS * BACKPACK_COLUMNS; // 54格
    private static final int PLAYER_INVENTORY_START = BACKPACK_SLOT_COUNT;
    /**
     * As half-open ranges, the inventory is [54, 81) and the hotbar is [81, 90). m_7648_ uses only
     * BACKPACK_SLOT_COUNT and the slot list size.
     */
    private static final int PLAYER_INVENTORY_END = PLAYER_INVENTORY_START + 27;
    private static final int HOTBAR_START = PLAYER_INVENTORY_END;
    private static final int HOTBAR_END = HOTBAR_START + 9;
    
    /**
     * Each constructed menu gets a new handler, so edits live here until saveToStack copies them
     * into the tag.
     */
    private BackpackItemStackHandler itemHandler;
    /**
     * Null on the buffer path. Compared by identity in the slot guards and written to on close.
     */
    private ItemStack backpackStack;
    
    // 客户端构造函数
    public BackpackContainer(int windowId, Inventory playerInventory, FriendlyByteBuf buffer) {
        // The buffer is ignored. The null stack selects the empty-handler branch, which also turns
        // off the identity guard and the save in m_6877_.
        this(windowId, playerInventory, (ItemStack)null);
    }
    
    // 服务器端构造函数
    public BackpackContainer(int windowId, Inventory playerInventory, ItemStack backpackStack) {
        // ModMenuTypes.BACKPACK_CONTAINER must already be registered, because get() is called
        // during construction.
        super(ModMenuTypes.BACKPACK_CONTAINER.get(), windowId);
        
        this.backpackStack = backpackStack;
        
        // 从物品NBT中读取背包数据
        if (backpackStack != null) {
            this.itemHandler = getItemHandlerFromStack(backpackStack);
        } else {
            // 客户端：创建空的处理器，等待服务器同步
            this.itemHandler = new BackpackItemStackHandler();
        }
        
        // 添加背包槽位
        addBackpackSlots();
        
        // 添加玩家背包槽位
        addPlayerInventorySlots(playerInventory);
        
        // 添加快捷栏槽位
        addPlayerHotbarSlots(playerInventory);
    }
    
    /**
     * Always returns a new handler. It is filled only when the tag is non-null and holds a
     * compound under "BackpackInventory"; otherwise it keeps its default contents, so a backpack
     * with no tag opens as the handler starts.
     */
    private BackpackItemStackHandler getItemHandlerFromStack(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        BackpackItemStackHandler handler = new BackpackItemStackHandler();
        
        if (tag != null && tag.m_128425_("BackpackInventory", CompoundTag.TAG_COMPOUND)) {
            handler.deserializeNBT(tag.m_128469_("BackpackInventory"));
        }
        
        return handler;
    }
    
    private void addBackpackSlots() {
        for (int row = 0; row < BACKPACK_ROWS; ++row) {
            for (int col = 0; col < BACKPACK_COLUMNS; ++col) {
                // Row-major mapping. For example, row 2, col 3 gets index 3 + 2*9 = 21 and is
                // drawn at x = 8 + 3*18 = 62, y = 18 + 2*18 = 54.
                int index = col + row * BACKPACK_COLUMNS;
                this.m_38897_(new SlotItemHandler(itemHandler, index, 
                    8 + col * 18, 18 + row * 18));
            }
        }
    }
    
    private void addPlayerInventorySlots(Inventory playerInventory) {
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // The +9 skips inventory indices 0–8, which the hotbar slots use. Row 0, col 0
                // maps to index 9 and row 2, col 8 maps to index 35.
                int index = col + row * 9 + 9;
                this.m_38897_(new Slot(playerInventory, index, 8 + col * 18, 140 + row * 18) {
                    @Override
                    public boolean m_8010_(Player playerIn) {
                        // The check uses == rather than an item comparison, so only the exact
                        // stack object passed to this menu is blocked. Another backpack of the
                        // same item can still be picked up.
                        ItemStack stack = this.m_7993_();
                        // 阻止拿起当前打开的背包
                        if (!stack.m_41619_() && stack.m_41720_() instanceof ApocalypseBackpackItem && 
                            backpackStack != null && stack == backpackStack) {
                            return false;
                        }
                        return super.m_8010_(playerIn);
                    }
                    
                    @Override
                    public boolean m_5857_(ItemStack stack) {
                        return super.m_5857_(stack);
                    }
                });
            }
        }
    }
    
    private void addPlayerHotbarSlots(Inventory playerInventory) {
        for (int col = 0; col < 9; ++col) {
            // Hotbar slots map straight to inventory indices 0–8 on a fixed row at y = 198. The
            // stack check repeats the one in the inventory slots.
            this.m_38897_(new Slot(playerInventory, col, 8 + col * 18, 198) {
                @Override
                public boolean m_8010_(Player playerIn) {
                    ItemStack stack = this.m_7993_();
                    // 阻止拿起当前打开的背包
                    if (!stack.m_41619_() && stack.m_41720_() instanceof ApocalypseBackpackItem && 
                        backpackStack != null && stack == backpackStack) {
                        return false;
                    }
                    return super.m_8010_(playerIn);
                }
                
                @Override
                public boolean m_5857_(ItemStack stack) {
                    return super.m_5857_(stack);
                }
            });
        }
    }
    
    @Override
    public boolean m_6875_(@NotNull Player player) {
        // Returns true for every player, with no check on the player or the backpack.
        return true;
    }
    
    @Override
    @NotNull
    public ItemStack m_7648_(@NotNull Player player, int index) {
        // The copy taken before merging is what gets returned. For example, if 10 of 64 move, the
        // caller still receives a copy of 64.
        ItemStack originalStack = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        
        if (slot != null && slot.m_6657_()) {
            ItemStack stackInSlot = slot.m_7993_();
            originalStack = stackInSlot.m_41777_();
            
            // A backpack source merges into [54, size) with true as the last argument to m_38903_.
            // Any other slot merges into [0, 54) with false. A false result from m_38903_ ends the
            // move with the empty stack.
            if (index < BACKPACK_SLOT_COUNT) {
                if (!m_38903_(stackInSlot, BACKPACK_SLOT_COUNT, this.f_38839_.size(), true)) {
                    return ItemStack.f_41583_;
                }
            } else if (index >= BACKPACK_SLOT_COUNT) {
                if (!m_38903_(stackInSlot, 0, BACKPACK_SLOT_COUNT, false)) {
                    return ItemStack.f_41583_;
                }
            }
            
            if (stackInSlot.m_41619_()) {
                slot.m_5852_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }
            
            // If the count is unchanged after the merge, the empty stack is returned and m_142406_
            // is skipped. For example, 64 before and 64 after.
            if (stackInSlot.m_41613_() == originalStack.m_41613_()) {
                return ItemStack.f_41583_;
            }
            
            slot.m_142406_(player, stackInSlot);
        }
        
        return originalStack;
    }
    
    @Override
    public void m_6877_(@NotNull Player player) {
        super.m_6877_(player);
        
        // 当关闭容器时，保存背包数据到物品NBT
        if (!player.m_9236_().m_5776_() && backpackStack != null) {
            saveToStack(backpackStack);
        }
    }
    
    private void saveToStack(ItemStack stack) {
        // The put replaces the whole "BackpackInventory" entry with the handler's serialized form,
        // discarding any earlier saved contents.
        CompoundTag tag = stack.m_41784_();
        tag.m_128365_("BackpackInventory", itemHandler.serializeNBT());
    }
    
    /**
     * Returns the live handler that the backpack slots use, not a copy.
     */
    public BackpackItemStackHandler getItemHandler() {
        return itemHandler;
    }
}
