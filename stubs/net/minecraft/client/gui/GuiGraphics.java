// Stand-in for Minecraft GuiGraphics (no real host code): draws into a Java2D image and records every text drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;

/**
 * Paints GUI calls into an ARGB Java2D image at guiScale pixels per GUI unit, following the pose
 * and RenderSystem.scissor, and records each drawn text for later checks; unlike Minecraft, it
 * draws no real textures, item models or Minecraft glyphs.
 */
public class GuiGraphics {
    /** The 16 colours of the § codes 0-9 and a-f. */
    private static final int[] CODE_COLORS = {0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
        0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};

    /** A text as drawn: § codes removed, position in GUI units after the pose, colour as ARGB. */
    public record DrawnText(String text, int x, int y, int color) {
    }

    private final BufferedImage image;
    private final Graphics2D g;
    private final float scale;
    private final PoseStack pose = new PoseStack();
    private final List<DrawnText> texts = new ArrayList<>();

    /** An image of the window's size in pixels; GUI units are guiScale pixels. */
    public GuiGraphics(int width, int height, double guiScale, int background) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.g = image.createGraphics();
        this.scale = (float) guiScale;
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(new Color(background, true));
        g.fillRect(0, 0, width, height);
    }

    public BufferedImage image() {
        return image;
    }

    public List<DrawnText> texts() {
        return texts;
    }

    public PoseStack m_280168_() {
        return pose;
    }

    /** A GUI point through the current pose, in image pixels. */
    private Vector3f toImage(float x, float y) {
        Vector3f v = pose.m_85850_().m_252922_().transformPosition(x, y, 0.0F, new Vector3f());
        return v.mul(scale);
    }

    private void clip() {
        int[] s = RenderSystem.scissor;
        g.setClip(s == null ? null : new java.awt.Rectangle(s[0], image.getHeight() - s[1] - s[3], s[2], s[3]));
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        clip();
        Vector3f a = toImage(Math.min(x1, x2), Math.min(y1, y2));
        Vector3f b = toImage(Math.max(x1, x2), Math.max(y1, y2));
        g.setColor(new Color(color, true));
        g.fillRect(Math.round(Math.min(a.x, b.x)), Math.round(Math.min(a.y, b.y)),
            Math.round(Math.abs(b.x - a.x)), Math.round(Math.abs(b.y - a.y)));
    }

    public void m_280024_(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
        clip();
        Vector3f a = toImage(x1, y1);
        Vector3f b = toImage(x2, y2);
        g.setPaint(new GradientPaint(0, a.y, new Color(colorTop, true), 0, b.y, new Color(colorBottom, true)));
        g.fillRect(Math.round(a.x), Math.round(a.y), Math.round(b.x - a.x), Math.round(b.y - a.y));
    }

    /** A 1 px frame inside the given box. */
    public void m_280637_(int x, int y, int width, int height, int color) {
        m_280509_(x, y, x + width, y + 1, color);
        m_280509_(x, y + height - 1, x + width, y + height, color);
        m_280509_(x, y + 1, x + 1, y + height - 1, color);
        m_280509_(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public int m_280488_(Font font, String text, int x, int y, int color) {
        return m_280056_(font, text, x, y, color, true);
    }

    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        m_280056_(font, text, centerX - font.m_92895_(text) / 2, y, color, true);
    }

    /** Draws the text at a fixed advance per character, § codes switching colour; returns the x after it. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) {
            color |= 0xFF000000;
        }
        Vector3f at = toImage(x, y);
        texts.add(new DrawnText(Font.strip(text), Math.round(at.x / scale), Math.round(at.y / scale), color));
        clip();
        Vector3f unit = toImage(x + 1, y + 1).sub(at);
        // Java2D's default font stands in for Minecraft's glyphs at a fixed 6-unit advance, so
        // widths match this stub's Font, not the real one.
        g.setFont(new java.awt.Font(null, java.awt.Font.PLAIN, 1).deriveFont(8.0F * unit.y));
        int argb = color;
        int column = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '§' && i + 1 < text.length()) {
                int code = Character.digit(text.charAt(++i), 16);
                argb = code >= 0 ? (color & 0xFF000000) | CODE_COLORS[code] : text.charAt(i) == 'r' ? color : argb;
                continue;
            }
            float px = at.x + column * Font.CHAR_WIDTH * unit.x;
            float py = at.y + 7.5F * unit.y;
            if (shadow) {
                g.setColor(new Color((argb & 0xFF000000) | (argb & 0xFCFCFC) >> 2, true));
                g.drawString(String.valueOf(c), px + unit.x, py + unit.y);
            }
            g.setColor(new Color(argb, true));
            g.drawString(String.valueOf(c), px, py);
            column++;
        }
        return x + column * Font.CHAR_WIDTH;
    }

    /** An item as a 16 px box in a colour taken from its id, with its count when above one. */
    public void m_280480_(ItemStack stack, int x, int y) {
        // Unlike Minecraft, which renders the item's model, this stub fills a box coloured from a
        // hash of the registry id.
        if (stack.m_41619_()) {
            return;
        }
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        int rgb = (id == null ? 0 : id.toString().hashCode() * 0x9E3779B9) & 0xFFFFFF;
        m_280509_(x, y, x + 16, y + 16, 0xFF000000 | rgb);
        m_280637_(x, y, 16, 16, 0xFF202020);
        if (stack.m_41613_() > 1) {
            String count = String.valueOf(stack.m_41613_());
            m_280056_(null, count, x + 17 - count.length() * Font.CHAR_WIDTH, y + 9, 0xFFFFFF, true);
        }
    }

    /** A plain texture: a light grey panel with a dark frame, tinted by the shader colour. */
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        // The texture, u and v are ignored here, unlike Minecraft, which draws that region of the
        // texture.
        float[] c = RenderSystem.shaderColor;
        int grey = 0xC6;
        int rgb = ((int) (grey * c[0]) << 16) | ((int) (grey * c[1]) << 8) | (int) (grey * c[2]);
        m_280509_(x, y, x + width, y + height, ((int) (255 * c[3]) << 24) | rgb);
        m_280637_(x, y, width, height, 0xFF373737);
    }
}
