// Stand-in for Minecraft Slot (no real host code): one slot of a menu, showing slot f_40219_ of a container at (x, y).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container f_40218_;
    private final int f_40219_;
    public final int f_40220_;
    public final int f_40221_;
    /** The slot's index in its menu (set by addSlot). */
    public int f_40225_;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.f_40219_ = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    public ItemStack m_7993_() {
        return f_40218_.m_8020_(f_40219_);
    }

    public boolean m_6657_() {
        return !m_7993_().m_41619_();
    }

    /** set: puts the stack into the container slot. */
    public void m_5852_(ItemStack stack) {
        f_40218_.m_6836_(f_40219_, stack);
        m_6654_();
    }

    public void m_6654_() {
        f_40218_.m_6596_();
    }

    /** remove: takes up to amount items out of the slot. */
    public ItemStack m_6201_(int amount) {
        return f_40218_.m_7407_(f_40219_, amount);
    }

    /** onTake: the player took the stack out. */
    public void m_142406_(Player player, ItemStack stack) {
        m_6654_();
    }

    public boolean m_8010_(Player player) {
        return true;
    }

    public boolean m_5857_(ItemStack stack) {
        return true;
    }

    public int m_6641_() {
        return 64;
    }

    /** The most of this stack's item the slot holds. */
    public int m_5866_(ItemStack stack) {
        return Math.min(m_6641_(), stack.m_41741_());
    }
}
