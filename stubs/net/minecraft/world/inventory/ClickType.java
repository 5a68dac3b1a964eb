// Stand-in for Minecraft ClickType (no real host code): a plain click (pick up / put down) or a shift-click.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP, QUICK_MOVE
}
