// Stand-in for Minecraft CreativeModeInventoryScreen (no real host code): the creative inventory, showing the player's
// hotbar in a 195 x 136 panel.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Only the player's nine hotbar slots appear here, on a flat grey panel. Minecraft's creative
 * inventory has item tabs, a scrolling item grid and a search box. The feature-flag and
 * operator-tab arguments are ignored.
 */
public class CreativeModeInventoryScreen extends AbstractContainerScreen<AbstractContainerMenu> {
    public CreativeModeInventoryScreen(LocalPlayer player, FeatureFlagSet enabledFeatures, boolean showOperatorTabs) {
        super(new ItemPickerMenu(player), player.getInventory(), Component.m_237113_("Inventory"));
        this.f_97726_ = 195;
        this.f_97727_ = 136;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFFC6C6C6);
        graphics.m_280637_(f_97735_, f_97736_, f_97726_, f_97727_, 0xFF373737);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, 8, 6, 0x404040, false);
    }

    /** The hotbar's nine slots, as the creative inventory shows them at its bottom. */
    static class ItemPickerMenu extends AbstractContainerMenu {
        ItemPickerMenu(Player player) {
            super(null, 0);
            for (int i = 0; i < 9; i++) {
                m_38897_(new Slot(player.getInventory(), i, 9 + i * 18, 112));
            }
        }

        @Override
        public boolean m_6875_(Player player) {
            return true;
        }

        @Override
        public ItemStack m_7648_(Player player, int index) {
            return ItemStack.f_41583_;
        }
    }
}
