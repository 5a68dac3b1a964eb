// Stand-in for Minecraft MenuType (no real host code): a kind of menu, able to build the client-side menu for an opened screen.
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> {
    private final IContainerFactory<T> factory;

    public MenuType(IContainerFactory<T> factory) {
        this.factory = factory;
    }

    /** Client side: the menu for window windowId, read from the server's extra data. */
    public T create(int windowId, Inventory playerInventory, FriendlyByteBuf extraData) {
        return factory.create(windowId, playerInventory, extraData);
    }
}
