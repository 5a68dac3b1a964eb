// Stand-in for Minecraft CreativeModeTab (no real host code): a titled tab whose item list is built on first read.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    private final Component displayName;
    private final Consumer<List<ItemStack>> displayItemsGenerator;
    private List<ItemStack> displayItems;

    public CreativeModeTab(Component displayName, Consumer<List<ItemStack>> displayItemsGenerator) {
        this.displayName = displayName;
        this.displayItemsGenerator = displayItemsGenerator;
    }

    public Component m_40786_() {
        return displayName;
    }

    public Collection<ItemStack> m_260957_() {
        if (displayItems == null) {
            displayItems = new ArrayList<>();
            displayItemsGenerator.accept(displayItems);
        }
        return displayItems;
    }
}
