// Stand-in for Minecraft TooltipFlag (no real host code): whether a tooltip is shown in advanced (F3+H) form.
package net.minecraft.world.item;

public interface TooltipFlag {
}
