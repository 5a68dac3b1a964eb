// Stand-in for Minecraft InteractionResult (no real host code): the answer of a config save listener (FAIL stops the save) and of an item use.
package net.minecraft.world;

public enum InteractionResult {
    CONSUME, PASS, FAIL
}
