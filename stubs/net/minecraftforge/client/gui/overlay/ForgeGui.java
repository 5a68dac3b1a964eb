// Stand-in for Forge ForgeGui (no real host code): the in-game HUD that draws the overlays.
package net.minecraftforge.client.gui.overlay;

public class ForgeGui {
}
