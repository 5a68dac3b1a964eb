// Stand-in for Minecraft MenuType (no real host code): a kind of menu.
package net.minecraft.world.inventory;

import net.minecraftforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> {
    public MenuType(IContainerFactory<T> factory) {
    }
}
