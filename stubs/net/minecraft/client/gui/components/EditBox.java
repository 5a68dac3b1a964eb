// Stand-in for Minecraft EditBox (no real host code): a one-line text field with cursor, typed characters and editing keys.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Unlike Minecraft's EditBox, this box has no selection and no scroll offset, so the whole value
 * is always drawn from its start. Positions are measured with one fixed character width rather
 * than each glyph's width taken from the font.
 */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int cursor;
    private int maxLength = 32;
    private boolean bordered = true;
    private int textColor = 0xE0E0E0;
    private Component hint;
    private Consumer<String> responder;
    private int ticks;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            setValueAndNotify(value.substring(0, maxLength));
        }
    }

    public void m_94182_(boolean bordered) {
        this.bordered = bordered;
    }

    public void m_94202_(int color) {
        this.textColor = color;
    }

    public void m_257771_(Component hint) {
        this.hint = hint;
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    /** Counts ticks for the blinking cursor. */
    public void m_94120_() {
        ticks++;
    }

    public String m_94155_() {
        return value;
    }

    public void m_94144_(String text) {
        setValueAndNotify(text.length() > maxLength ? text.substring(0, maxLength) : text);
        cursor = value.length();
    }

    private void setValueAndNotify(String text) {
        value = text;
        cursor = Math.min(cursor, value.length());
        if (responder != null) {
            responder.accept(value);
        }
    }

    private void insert(String text) {
        int room = maxLength - value.length();
        if (room <= 0) {
            return;
        }
        String part = text.length() > room ? text.substring(0, room) : text;
        int at = cursor;
        setValueAndNotify(value.substring(0, at) + part + value.substring(at));
        cursor = at + part.length();
    }

    @Override
    protected void onClick(double mouseX, double mouseY) {
        focused = true;
        // The cursor index is the click offset divided by a fixed width, then clamped to the text
        // length. Minecraft finds it by measuring the real glyph widths with the font.
        cursor = Math.max(0, Math.min(value.length(), (int) (mouseX - x - (bordered ? 4 : 0)) / Font.CHAR_WIDTH));
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        if (!focused || !f_93623_ || c < ' ' || c == 127 || c == '§') {
            return false;
        }
        insert(String.valueOf(c));
        return true;
    }

    /** Backspace, delete, left, right, home and end (GLFW key codes). */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!focused || !f_93623_) {
            return false;
        }
        switch (keyCode) {
            case 259 -> {
                if (cursor > 0) {
                    int at = cursor - 1;
                    setValueAndNotify(value.substring(0, at) + value.substring(at + 1));
                    cursor = at;
                }
            }
            case 261 -> {
                if (cursor < value.length()) {
                    setValueAndNotify(value.substring(0, cursor) + value.substring(cursor + 1));
                }
            }
            case 263 -> cursor = Math.max(0, cursor - 1);
            case 262 -> cursor = Math.min(value.length(), cursor + 1);
            case 268 -> cursor = 0;
            case 269 -> cursor = value.length();
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) {
            return;
        }
        int textX = x;
        int textY = y + (height - 8) / 2;
        if (bordered) {
            graphics.m_280509_(x - 1, y - 1, x + width + 1, y + height + 1, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
            graphics.m_280509_(x, y, x + width, y + height, 0xFF000000);
            textX += 4;
        }
        if (value.isEmpty() && hint != null && !focused) {
            graphics.m_280056_(font, hint.getString(), textX, textY, 0xFF808080, false);
        } else {
            graphics.m_280056_(font, value, textX, textY, textColor, true);
        }
        if (focused && ticks / 6 % 2 == 0) {
            graphics.m_280509_(textX + cursor * Font.CHAR_WIDTH, textY - 1, textX + cursor * Font.CHAR_WIDTH + 1, textY + 9, 0xFFD0D0D0);
        }
    }
}
