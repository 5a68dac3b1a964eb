// Stand-in for the TACZ gun mod's IndexItem (no real mod code): the base of its gun, ammo and attachment items; a stack is named after the pack id in its NBT.
package com.tacz.guns.item;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class IndexItem extends Item {
    private final String idKey;
    private final String unknownName;
    private final List<String> known;

    /** {@code idKey}: the NBT key of the id; ids outside {@code known} get {@code unknownName}. */
    public IndexItem(int maxStackSize, String idKey, String unknownName, List<String> known) {
        super(new Item.Properties().m_41487_(maxStackSize));
        this.idKey = idKey;
        this.unknownName = unknownName;
        this.known = known;
    }

    /** "tacz:glock_17" is named "Glock 17". */
    @Override
    public Component m_7626_(ItemStack stack) {
        String id = stack.m_41782_() ? stack.m_41783_().m_128461_(idKey) : "";
        if (!known.contains(id)) {
            return Component.m_237113_(unknownName);
        }
        StringBuilder name = new StringBuilder();
        for (String word : id.substring(id.indexOf(':') + 1).split("_")) {
            name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return Component.m_237113_(name.toString());
    }
}
