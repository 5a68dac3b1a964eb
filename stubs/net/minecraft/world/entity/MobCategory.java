// Stand-in for Minecraft MobCategory (no real host code): only the members the mod calls.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER,
    CREATURE,
    MISC
}
