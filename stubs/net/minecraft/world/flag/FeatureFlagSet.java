// Stand-in for Minecraft FeatureFlagSet (no real host code): the names of the game features a level has enabled.
package net.minecraft.world.flag;

import java.util.Set;

public record FeatureFlagSet(Set<String> features) {
    /** The features of a plain world. */
    public static final FeatureFlagSet VANILLA = new FeatureFlagSet(Set.of("vanilla"));
}
