// Stand-in for Minecraft TagKey (no real host code): a named tag with the set of its members.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

import java.util.Set;

public record TagKey<T>(ResourceLocation location, Set<T> members) {
    public boolean contains(T value) {
        return members.contains(value);
    }
}
