// Stand-in for Minecraft Button (no real host code): a grey box with its message; a click runs its onPress.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Buttons here are flat coloured boxes, whereas Minecraft draws a textured button sprite. A click
 * plays no sound here, whereas Minecraft's widget plays the button click sound before running
 * onPress.
 */
public class Button extends AbstractWidget {
    private final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static Builder m_253074_(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    @Override
    protected void onClick(double mouseX, double mouseY) {
        onPress.m_93750_(this);
    }

    /** Enter or space presses a focused button. */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (f_93623_ && f_93624_ && focused && (keyCode == 257 || keyCode == 32 || keyCode == 335)) {
            onPress.m_93750_(this);
            return true;
        }
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) {
            return;
        }
        boolean hovered = isMouseOver(mouseX, mouseY) || focused;
        int fill = !f_93623_ ? 0xFF2C2C2C : hovered ? 0xFF8080A0 : 0xFF6F6F6F;
        graphics.m_280509_(x, y, x + width, y + height, fill);
        graphics.m_280637_(x, y, width, height, hovered && f_93623_ ? 0xFFFFFFFF : 0xFF000000);
        graphics.m_280137_(Minecraft.m_91087_().f_91062_, message.getString(), x + width / 2, y + (height - 8) / 2,
            f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }

    public interface OnPress {
        void m_93750_(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder m_252987_(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button m_253136_() {
            return new Button(x, y, width, height, message, onPress);
        }
    }
}
