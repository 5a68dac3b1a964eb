// Stand-in for Minecraft EnchantmentHelper (no real host code): writes a set of enchantments into a stack's NBT.
package net.minecraft.world.item.enchantment;

import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class EnchantmentHelper {
    /** setEnchantments: replaces the stack's list ("StoredEnchantments" on an enchanted book, else "Enchantments"). */
    public static void m_44865_(Map<Enchantment, Integer> enchantments, ItemStack stack) {
        ListTag list = new ListTag();
        for (Map.Entry<Enchantment, Integer> e : enchantments.entrySet()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("id", e.getKey().getId().toString());
            entry.m_128405_("lvl", e.getValue());
            list.add(entry);
        }
        String key = stack.m_41720_() == Items.f_42690_ ? "StoredEnchantments" : "Enchantments";
        stack.m_41784_().m_128365_(key, list);
    }
}
