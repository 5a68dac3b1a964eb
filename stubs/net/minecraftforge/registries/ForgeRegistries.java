// Stand-in for Forge ForgeRegistries (no real host code): the registries the mod looks up; vanilla constants register themselves into them.
package net.minecraftforge.registries;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>("minecraft:block", "net.minecraft.world.level.block.Blocks");
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>("minecraft:item", "net.minecraft.world.item.Items");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>("minecraft:entity_type", "net.minecraft.world.entity.EntityType");
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>("minecraft:sound_event");
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = new ForgeRegistry<>("minecraft:menu", "net.minecraft.world.inventory.MenuType");
}
