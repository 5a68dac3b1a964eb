// Stand-in for Minecraft Font (no real host code): a fixed 6 px per character; § codes take no width.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public static final int CHAR_WIDTH = 6;

    /** Text without its two-character § formatting codes. */
    public static String strip(String text) {
        return text.replaceAll("§.?", "");
    }

    public int m_92895_(String text) {
        return strip(text).length() * CHAR_WIDTH;
    }

    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }

    /** The longest start of the text that fits in maxWidth. */
    public String m_92834_(String text, int maxWidth) {
        int end = 0;
        while (end < text.length() && m_92895_(text.substring(0, end + 1)) <= maxWidth) {
            end++;
        }
        return text.substring(0, end);
    }
}
