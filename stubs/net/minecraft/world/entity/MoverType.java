// Stand-in for Minecraft MoverType (no real host code): only the members the mod calls.
package net.minecraft.world.entity;

public enum MoverType {
    SELF
}
