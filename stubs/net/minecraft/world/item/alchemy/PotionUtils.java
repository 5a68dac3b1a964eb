// Stand-in for Minecraft PotionUtils (no real host code): stores a potion's id in a stack's NBT.
package net.minecraft.world.item.alchemy;

import net.minecraft.world.item.ItemStack;

public class PotionUtils {
    /** setPotion: writes the "Potion" id into the stack's tag. */
    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        stack.m_41784_().m_128359_("Potion", potion.getId().toString());
        return stack;
    }
}
