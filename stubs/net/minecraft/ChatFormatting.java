// Stand-in for Minecraft ChatFormatting (no real host code): the chat colours and styles with their \u00a7 codes and RGB values.
package net.minecraft;

public enum ChatFormatting {
    DARK_PURPLE('5', 0xAA00AA), GRAY('7', 0xAAAAAA),
    GREEN('a', 0x55FF55),
    RED('c', 0xFF5555), YELLOW('e', 0xFFFF55),
    ITALIC('o', -1), RESET('r', -1);

    private final char code;
    private final int color;

    ChatFormatting(char code, int color) {
        this.code = code;
        this.color = color;
    }

    public boolean isColor() {
        return color >= 0;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
