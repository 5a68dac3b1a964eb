// Stand-in for Minecraft AbstractContainerMenu (no real host code): an open menu: its slots, the stack on the cursor, clicks and shift-clicks.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
    }

    public MenuType<?> m_6772_() {
        return menuType;
    }

    /** addSlot: appends the slot and gives it its menu index. */
    protected Slot m_38897_(Slot slot) {
        slot.f_40225_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    public Slot m_38853_(int index) {
        return f_38839_.get(index);
    }

    public ItemStack m_142621_() {
        return carried;
    }

    public abstract boolean m_6875_(Player player);

    public abstract ItemStack m_7648_(Player player, int index);

    /** removed: the menu closed; a stack left on the cursor goes back to the player (or is dropped). */
    public void m_6877_(Player player) {
        if (!carried.m_41619_()) {
            if (!player.m_150109_().m_36054_(carried)) {
                player.m_36176_(carried, false);
            }
            carried = ItemStack.f_41583_;
        }
    }

    /**
     * moveItemStackTo: moves the stack into slots [start, end) (backwards when reverse), first onto
     * matching stacks, then into the first empty slot that takes it. True when anything moved.
     */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int n = 0; n < end - start && stack.m_41741_() > 1 && !stack.m_41619_(); n++) {
            Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
            ItemStack target = slot.m_7993_();
            int room = slot.m_5866_(stack) - target.m_41613_();
            if (!target.m_41619_() && ItemStack.m_150942_(stack, target) && room > 0) {
                int count = Math.min(room, stack.m_41613_());
                target.m_41769_(count);
                stack.m_41774_(count);
                slot.m_6654_();
                moved = true;
            }
        }
        for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
            Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
            if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                ItemStack placed = stack.m_41777_();
                placed.m_41764_(Math.min(stack.m_41613_(), slot.m_5866_(stack)));
                stack.m_41774_(placed.m_41613_());
                slot.m_5852_(placed);
                moved = true;
                break;
            }
        }
        return moved;
    }

    /**
     * clicked: PICKUP with button 0 (whole stack) or 1 (half / one item) picks up, puts down, merges
     * or swaps with the cursor stack; QUICK_MOVE shift-clicks through m_7648_ until nothing moves.
     */
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        if (slotId < 0 || slotId >= f_38839_.size()) {
            return;
        }
        Slot slot = f_38839_.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            if (!slot.m_8010_(player)) {
                return;
            }
            ItemStack result = m_7648_(player, slotId);
            while (!result.m_41619_() && slot.m_7993_().m_41720_() == result.m_41720_()) {
                result = m_7648_(player, slotId);
            }
            return;
        }
        ItemStack inSlot = slot.m_7993_();
        if (inSlot.m_41619_()) {
            if (!carried.m_41619_() && slot.m_5857_(carried)) {
                int count = Math.min(button == 0 ? carried.m_41613_() : 1, slot.m_5866_(carried));
                ItemStack placed = carried.m_41777_();
                placed.m_41764_(count);
                carried.m_41774_(count);
                slot.m_5852_(placed);
            }
        } else if (slot.m_8010_(player)) {
            if (carried.m_41619_()) {
                int count = button == 0 ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2;
                ItemStack taken = slot.m_6201_(count);
                carried = taken;
                slot.m_142406_(player, taken);
            } else if (slot.m_5857_(carried)) {
                if (ItemStack.m_150942_(inSlot, carried)) {
                    int count = Math.min(button == 0 ? carried.m_41613_() : 1, slot.m_5866_(inSlot) - inSlot.m_41613_());
                    if (count > 0) {
                        inSlot.m_41769_(count);
                        carried.m_41774_(count);
                        slot.m_6654_();
                    }
                } else if (carried.m_41613_() <= slot.m_5866_(carried)) {
                    slot.m_5852_(carried);
                    carried = inSlot;
                }
            }
        }
        if (carried.m_41619_()) {
            carried = ItemStack.f_41583_;
        }
    }
}
