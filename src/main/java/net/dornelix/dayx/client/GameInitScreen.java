package net.dornelix.dayx.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * 游戏初始化进度界面
 * Shows the progress and status sent by GameInitProgressPacket while the server places loot
 * chests, then fades out and closes itself once the packet marks the work complete.
 */
public class GameInitScreen extends Screen {
    private static final int FADE_DURATION = 1000; // 1秒淡出
    private static final int BAR_WIDTH = 200;
    private static final int BAR_HEIGHT = 10;

    private int progress = 0;
    private String status = "";
    /**
     * 0 until startFadeOut; the fade is timed by the wall clock like the mod's HUD overlays.
     */
    private long fadeStartTime = 0;

    public GameInitScreen() {
        super(Component.m_237113_("游戏初始化"));
    }

    /**
     * Progress is clamped to 0-100; a null status keeps the previous one.
     */
    public void updateProgress(int percent, String status) {
        this.progress = Math.max(0, Math.min(100, percent));
        if (status != null) {
            this.status = status;
        }
    }

    /**
     * Calling it again while fading does not restart the fade.
     */
    public void startFadeOut() {
        if (fadeStartTime == 0) {
            fadeStartTime = System.currentTimeMillis();
        }
    }

    /**
     * 1 while shown, falling to 0 over the fade.
     */
    private float getAlpha() {
        if (fadeStartTime == 0) {
            return 1.0f;
        }
        float elapsed = System.currentTimeMillis() - fadeStartTime;
        return Math.max(0.0f, 1.0f - elapsed / FADE_DURATION);
    }

    /**
     * Closes the screen once the fade has run out; checked on every tick and every frame.
     */
    private boolean closeIfFaded() {
        if (fadeStartTime != 0 && getAlpha() <= 0.0f) {
            this.m_7379_();
            return true;
        }
        return false;
    }

    @Override
    public void m_86600_() {
        closeIfFaded();
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (closeIfFaded()) {
            return;
        }
        int alpha = Math.max(4, (int) (getAlpha() * 255)) << 24;

        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, (int) (getAlpha() * 0xC0) << 24);

        guiGraphics.m_280137_(this.f_96547_, this.f_96539_.getString(), centerX, centerY - 30, alpha | 0xFFFF55);

        // 进度条
        int barX = centerX - BAR_WIDTH / 2;
        int barY = centerY - BAR_HEIGHT / 2;
        guiGraphics.m_280509_(barX - 1, barY - 1, barX + BAR_WIDTH + 1, barY + BAR_HEIGHT + 1, alpha | 0xFFFFFF);
        guiGraphics.m_280509_(barX, barY, barX + BAR_WIDTH, barY + BAR_HEIGHT, alpha | 0x202020);
        guiGraphics.m_280509_(barX, barY, barX + BAR_WIDTH * progress / 100, barY + BAR_HEIGHT, alpha | 0x55FF55);

        guiGraphics.m_280137_(this.f_96547_, progress + "%", centerX, barY + BAR_HEIGHT + 6, alpha | 0xFFFFFF);
        guiGraphics.m_280137_(this.f_96547_, status, centerX, barY + BAR_HEIGHT + 20, alpha | 0xAAAAAA);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * The integrated server keeps placing chests while this screen is open.
     */
    @Override
    public boolean m_7043_() {
        return false;
    }
}
