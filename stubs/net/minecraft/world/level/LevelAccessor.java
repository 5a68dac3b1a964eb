// Stand-in for Minecraft LevelAccessor (no real host code): only the members the mod calls.
package net.minecraft.world.level;

public interface LevelAccessor {
}
