// Stand-in for Minecraft Enchantments (no real host code): the vanilla enchantments the mod names, with id and max level.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;

public class Enchantments {
    /**
     * Each enchantment here is only an id and a highest level, and the levels match Minecraft's.
     * This stub has no check of which items an enchantment fits or which enchantments clash, which
     * Minecraft's enchantments have.
     */
    public static final Enchantment f_44965_ = new Enchantment(new ResourceLocation("minecraft", "protection"), 4);
    public static final Enchantment f_44966_ = new Enchantment(new ResourceLocation("minecraft", "fire_protection"), 4);
    public static final Enchantment f_44967_ = new Enchantment(new ResourceLocation("minecraft", "feather_falling"), 4);
    public static final Enchantment f_44968_ = new Enchantment(new ResourceLocation("minecraft", "blast_protection"), 4);
    public static final Enchantment f_44969_ = new Enchantment(new ResourceLocation("minecraft", "projectile_protection"), 4);
    public static final Enchantment f_44977_ = new Enchantment(new ResourceLocation("minecraft", "sharpness"), 5);
    public static final Enchantment f_44978_ = new Enchantment(new ResourceLocation("minecraft", "smite"), 5);
    public static final Enchantment f_44979_ = new Enchantment(new ResourceLocation("minecraft", "bane_of_arthropods"), 5);
    public static final Enchantment f_44980_ = new Enchantment(new ResourceLocation("minecraft", "knockback"), 2);
    public static final Enchantment f_44981_ = new Enchantment(new ResourceLocation("minecraft", "fire_aspect"), 2);
    public static final Enchantment f_44984_ = new Enchantment(new ResourceLocation("minecraft", "efficiency"), 5);
    public static final Enchantment f_44985_ = new Enchantment(new ResourceLocation("minecraft", "silk_touch"), 1);
    public static final Enchantment f_44986_ = new Enchantment(new ResourceLocation("minecraft", "unbreaking"), 3);
    public static final Enchantment f_44987_ = new Enchantment(new ResourceLocation("minecraft", "fortune"), 3);
    public static final Enchantment f_44988_ = new Enchantment(new ResourceLocation("minecraft", "power"), 5);
    public static final Enchantment f_44989_ = new Enchantment(new ResourceLocation("minecraft", "punch"), 2);
    public static final Enchantment f_44952_ = new Enchantment(new ResourceLocation("minecraft", "infinity"), 1);
    public static final Enchantment f_44962_ = new Enchantment(new ResourceLocation("minecraft", "mending"), 1);
}
