// Stand-in for Minecraft AbstractContainerScreen (no real host code): a menu's screen: background, slots with their
// items, labels; a click on a slot goes to the menu's clicked.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Every slot is drawn here as a grey square, whereas Minecraft leaves slot frames to each screen's
 * background texture. A hovered item shows only its name, not Minecraft's full item tooltip.
 */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T f_97732_;
    protected final Inventory inventory;
    protected final Component f_169604_;
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97728_ = 8;
    protected int f_97729_ = 6;
    protected int f_97730_ = 8;
    protected int f_97731_ = f_97727_ - 94;
    protected int f_97735_;
    protected int f_97736_;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.inventory = playerInventory;
        this.f_169604_ = Component.m_237115_("container.inventory");
    }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
        graphics.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);
    }

    /** Background, widgets, then slots and labels relative to the panel, then the stack on the cursor. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(f_97735_, f_97736_, 0.0F);
        for (Slot slot : f_97732_.f_38839_) {
            graphics.m_280509_(slot.f_40220_ - 1, slot.f_40221_ - 1, slot.f_40220_ + 17, slot.f_40221_ + 17, 0xFF373737);
            graphics.m_280509_(slot.f_40220_, slot.f_40221_, slot.f_40220_ + 16, slot.f_40221_ + 16, 0xFF8B8B8B);
            graphics.m_280480_(slot.m_7993_(), slot.f_40220_, slot.f_40221_);
            if (slot == slotAt(mouseX, mouseY)) {
                graphics.m_280509_(slot.f_40220_, slot.f_40221_, slot.f_40220_ + 16, slot.f_40221_ + 16, 0x80FFFFFF);
            }
        }
        m_280003_(graphics, mouseX, mouseY);
        graphics.m_280168_().m_85849_();
        graphics.m_280480_(f_97732_.m_142621_(), mouseX - 8, mouseY - 8);
    }

    /** The name of the item under the mouse in a dark box next to it. */
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Minecraft shows the stack's whole tooltip (name plus further lines) in its standard
        // tooltip frame. Here only the name is drawn, in a plain dark box.
        Slot slot = slotAt(mouseX, mouseY);
        if (slot != null && f_97732_.m_142621_().m_41619_() && !slot.m_7993_().m_41619_()) {
            ItemStack stack = slot.m_7993_();
            String name = stack.m_41786_().getString();
            int width = f_96547_.m_92895_(name);
            graphics.m_280509_(mouseX + 10, mouseY - 14, mouseX + 18 + width, mouseY - 1, 0xF0100010);
            graphics.m_280056_(f_96547_, name, mouseX + 14, mouseY - 11, 0xFFFFFF, true);
        }
    }

    private Slot slotAt(double mouseX, double mouseY) {
        for (Slot slot : f_97732_.f_38839_) {
            double x = mouseX - f_97735_ - slot.f_40220_;
            double y = mouseY - f_97736_ - slot.f_40221_;
            if (x >= -1 && y >= -1 && x < 17 && y < 17) {
                return slot;
            }
        }
        return null;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (super.m_6375_(mouseX, mouseY, button)) {
            return true;
        }
        // The click goes straight to the menu's clicked on the client, whereas Minecraft sends it
        // through the game mode to the server. Minecraft also throws the carried stack on a click
        // outside the panel and spreads it on a drag; neither happens here.
        Slot slot = slotAt(mouseX, mouseY);
        if (slot != null) {
            f_97732_.m_150399_(slot.f_40225_, button, f_96541_.shiftDown ? ClickType.QUICK_MOVE : ClickType.PICKUP, inventory.f_35978_);
            return true;
        }
        return false;
    }

    /** Leaving the screen (closed, replaced, or the world left) closes the menu: a stack left on the cursor goes back to the player. */
    @Override
    public void m_7861_() {
        f_97732_.m_6877_(inventory.f_35978_);
        super.m_7861_();
    }
}
