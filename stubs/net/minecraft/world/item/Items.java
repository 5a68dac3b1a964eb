// Stand-in for Minecraft Items (no real host code): the vanilla items the mod names, each registered in ForgeRegistries.ITEMS under its minecraft: id.
package net.minecraft.world.item;

import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item f_41852_ = register("air", 64);
    public static final Item f_42383_ = register("iron_sword", 1);
    public static final Item f_42388_ = register("diamond_sword", 1);
    public static final Item f_42389_ = register("diamond_shovel", 1);
    public static final Item f_42390_ = register("diamond_pickaxe", 1);
    public static final Item f_42391_ = register("diamond_axe", 1);
    public static final Item f_42393_ = register("netherite_sword", 1);
    public static final Item f_42420_ = register("wooden_sword", 1);
    public static final Item f_42425_ = register("stone_sword", 1);
    public static final Item f_42430_ = register("golden_sword", 1);
    public static final Item f_42403_ = register("gunpowder", 64);
    public static final Item f_42406_ = register("bread", 64);
    public static final Item f_42411_ = register("bow", 1);
    public static final Item f_42412_ = register("arrow", 64);
    public static final Item f_42418_ = register("netherite_ingot", 64);
    public static final Item f_42407_ = register("leather_helmet", 1);
    public static final Item f_42408_ = register("leather_chestplate", 1);
    public static final Item f_42462_ = register("leather_leggings", 1);
    public static final Item f_42463_ = register("leather_boots", 1);
    public static final Item f_42468_ = register("iron_helmet", 1);
    public static final Item f_42469_ = register("iron_chestplate", 1);
    public static final Item f_42470_ = register("iron_leggings", 1);
    public static final Item f_42471_ = register("iron_boots", 1);
    public static final Item f_42472_ = register("diamond_helmet", 1);
    public static final Item f_42473_ = register("diamond_chestplate", 1);
    public static final Item f_42474_ = register("diamond_leggings", 1);
    public static final Item f_42475_ = register("diamond_boots", 1);
    public static final Item f_42476_ = register("golden_helmet", 1);
    public static final Item f_42477_ = register("golden_chestplate", 1);
    public static final Item f_42478_ = register("golden_leggings", 1);
    public static final Item f_42479_ = register("golden_boots", 1);
    public static final Item f_42480_ = register("netherite_helmet", 1);
    public static final Item f_42481_ = register("netherite_chestplate", 1);
    public static final Item f_42482_ = register("netherite_leggings", 1);
    public static final Item f_42483_ = register("netherite_boots", 1);
    public static final Item f_42436_ = register("golden_apple", 64);
    public static final Item f_42437_ = register("enchanted_golden_apple", 64);
    public static final Item f_42486_ = register("cooked_porkchop", 64);
    public static final Item f_42580_ = register("cooked_beef", 64);
    public static final Item f_42582_ = register("cooked_chicken", 64);
    public static final Item f_42659_ = register("cooked_mutton", 64);
    public static final Item f_42674_ = register("baked_potato", 64);
    public static final Item f_42265_ = register("shulker_box", 1);
    public static final Item f_42589_ = register("potion", 1);
    public static final Item f_42690_ = register("enchanted_book", 1);
    public static final Item f_42713_ = register("trident", 1);
    public static final Item f_42717_ = register("crossbow", 1);
    public static final Item f_42740_ = register("shield", 1);
    public static final Item f_42747_ = register("totem_of_undying", 1);

    private static Item register(String path, int maxStackSize) {
        // Every item here is a plain Item that has only a stack limit. In Minecraft the swords,
        // armour, bow, crossbow, trident, shield, potion and shulker box are item subclasses with
        // durability, their own right-click use and tooltips. In this stub, right-clicking any of
        // them does nothing and none adds tooltip lines.
        Item item = new Item(new Item.Properties().m_41487_(maxStackSize));
        return ForgeRegistries.ITEMS.register("minecraft:" + path, item);
    }
}
