// Stand-in for Minecraft MenuProvider (no real host code): gives the title and builds the server-side menu.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public interface MenuProvider {
    Component m_5446_();

    AbstractContainerMenu m_7208_(int containerId, Inventory playerInventory, Player player);
}
