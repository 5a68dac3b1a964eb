// Stand-in for Minecraft Potions (no real host code): the vanilla potions the mod names, each with its id.
package net.minecraft.world.item.alchemy;

import net.minecraft.resources.ResourceLocation;

public class Potions {
    /**
     * Each potion here carries only its id, with no effects or durations. In Minecraft each potion
     * holds its mob effect instances.
     */
    public static final Potion f_43587_ = new Potion(new ResourceLocation("minecraft", "regeneration"));
    public static final Potion f_43588_ = new Potion(new ResourceLocation("minecraft", "long_regeneration"));
    public static final Potion f_43590_ = new Potion(new ResourceLocation("minecraft", "strength"));
    public static final Potion f_43591_ = new Potion(new ResourceLocation("minecraft", "long_strength"));
    public static final Potion f_43605_ = new Potion(new ResourceLocation("minecraft", "invisibility"));
    public static final Potion f_43606_ = new Potion(new ResourceLocation("minecraft", "long_invisibility"));
    public static final Potion f_43610_ = new Potion(new ResourceLocation("minecraft", "fire_resistance"));
    public static final Potion f_43611_ = new Potion(new ResourceLocation("minecraft", "long_fire_resistance"));
    public static final Potion f_43612_ = new Potion(new ResourceLocation("minecraft", "swiftness"));
    public static final Potion f_43613_ = new Potion(new ResourceLocation("minecraft", "long_swiftness"));
    public static final Potion f_43623_ = new Potion(new ResourceLocation("minecraft", "healing"));
}
