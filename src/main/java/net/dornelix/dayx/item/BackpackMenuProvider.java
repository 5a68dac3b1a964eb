/*
 * Supplies the backpack menu's title and factory to NetworkHooks.openScreen, keeping the stack it
 * was constructed with. Each m_7208_ call builds a new BackpackContainer around that same stack,
 * so every menu it makes loads from and saves to that one object.
 */
package net.dornelix.dayx.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 背包容器提供者
 */
public class BackpackMenuProvider implements MenuProvider {
    private final ItemStack backpackStack;
    private final Component title;
    
    public BackpackMenuProvider(ItemStack backpackStack) {
        this.backpackStack = backpackStack;
        // The title is a translation key, built once per provider and resolved where it is
        // displayed.
        this.title = Component.m_237115_("item.dayx.apocalypse_backpack");
    }
    
    @Override
    @NotNull
    public Component m_5446_() {
        return title;
    }
    
    @Override
    @Nullable
    public AbstractContainerMenu m_7208_(int containerId, @NotNull Inventory playerInventory, @NotNull Player player) {
        return new BackpackContainer(containerId, playerInventory, backpackStack);
    }
}
