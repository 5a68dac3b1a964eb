// Stand-in for Minecraft Enchantment (no real host code): an enchantment with its id and highest level.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;

public class Enchantment {
    private final ResourceLocation id;
    private final int maxLevel;

    public Enchantment(ResourceLocation id, int maxLevel) {
        this.id = id;
        this.maxLevel = maxLevel;
    }

    public ResourceLocation getId() {
        return id;
    }

    public int m_6586_() {
        return maxLevel;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
