// Stand-in for Minecraft InteractionHand (no real host code): the hand a player uses an item with.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND
}
