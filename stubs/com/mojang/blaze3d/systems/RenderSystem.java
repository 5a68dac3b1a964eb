// Stand-in for Minecraft RenderSystem (no real host code): plain render state, no GL; the scissor clips GuiGraphics.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    /** x, y, width, height in window pixels with the origin at the bottom left, or null. */
    public static int[] scissor;
    public static final float[] shaderColor = {1.0F, 1.0F, 1.0F, 1.0F};

    public static void enableDepthTest() {
    }

    public static void disableDepthTest() {
    }

    public static void enableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void enableScissor(int x, int y, int width, int height) {
        scissor = new int[] {x, y, width, height};
    }

    public static void disableScissor() {
        scissor = null;
    }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r;
        shaderColor[1] = g;
        shaderColor[2] = b;
        shaderColor[3] = a;
    }
}
