/*
 * A HUD overlay that shows either a countdown warning or a timed custom message centred on screen,
 * with a fade and a random jitter. All state is static: startCountdown, updateCountdown,
 * stopCountdown and showCustomMessage set it, and render reads it each frame. render advances the
 * fade and shake by comparing wall-clock time with stored timestamps, and clears the state when a
 * fade-out finishes or a message expires. Nothing is drawn while countdownSeconds is negative and
 * no message is set.
 */
package net.dornelix.dayx.client;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * 尸潮倒计时HUD覆盖层
 * 在屏幕上显示尸潮倒计时信息
 */
public class ZombieHordeCountdownOverlay implements IGuiOverlay {
    
    /**
     * −1 means no countdown; isShowing treats any value of 0 or more as visible.
     */
    private static int countdownSeconds = -1;
    private static String customMessage = null;
    private static long customMessageStartTime = 0;
    /**
     * Five seconds, in milliseconds, measured from showCustomMessage.
     */
    private static final int CUSTOM_MESSAGE_DURATION = 5000; // 5秒自定义消息持续时间
    
    private static long lastUpdateTime = 0;
    private static float fadeAlpha = 0.0f;
    private static boolean fadingIn = false;
    private static boolean fadingOut = false;
    private static long fadeStartTime = 0;
    /**
     * One second, in milliseconds, used for both fading in and fading out.
     */
    private static final int FADE_DURATION = 1000; // 1秒淡入淡出
    
    // 屏幕抖动相关变量
    private static float shakeOffsetX = 0.0f;
    private static float shakeOffsetY = 0.0f;
    private static long lastShakeTime = 0;
    private static final int SHAKE_INTERVAL = 80; // 每80ms抖动一次
    /**
     * Each shake offset stays within ±5 pixels before scaling.
     */
    private static final float SHAKE_INTENSITY = 5.0f; // 抖动强度（像素）
    
    @Override
    public void render(ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight) {
        if (countdownSeconds < 0 && customMessage == null) {
            return;
        }
        
        Minecraft mc = Minecraft.m_91087_();
        long currentTime = System.currentTimeMillis();
        
        // 检查自定义消息是否过期
        if (customMessage != null && (currentTime - customMessageStartTime) >= CUSTOM_MESSAGE_DURATION) {
            // An expired message disappears at once with no fade-out, and its fade flags are
            // reset.
            customMessage = null;
            fadeAlpha = 0.0f;
            fadingOut = false;
            fadingIn = false;
            return;
        }
        
        // 更新抖动效果
        if (currentTime - lastShakeTime >= SHAKE_INTERVAL) {
            Random random = new Random();
            // nextFloat gives [0, 1), which is shifted to [−0.5, 0.5) and scaled to [−5, 5); for
            // example, 0.8 gives 3.0 pixels.
            shakeOffsetX = (random.nextFloat() - 0.5f) * 2.0f * SHAKE_INTENSITY;
            shakeOffsetY = (random.nextFloat() - 0.5f) * 2.0f * SHAKE_INTENSITY;
            lastShakeTime = currentTime;
        }
        
        // 更新淡入淡出效果
        if (fadingIn) {
            long fadeElapsed = currentTime - fadeStartTime;
            // This is a linear ramp: 500 ms after the start, alpha is 0.5.
            fadeAlpha = Math.min(1.0f, (float) fadeElapsed / FADE_DURATION);
            if (fadeAlpha >= 1.0f) {
                fadingIn = false;
            }
        } else if (fadingOut) {
            long fadeElapsed = currentTime - fadeStartTime;
            // After 250 ms of fading out, alpha is 0.75. When it reaches 0, both the countdown and
            // the message are cleared, so the next frame returns early. If neither fade is
            // running, alpha stays where it is.
            fadeAlpha = Math.max(0.0f, 1.0f - (float) fadeElapsed / FADE_DURATION);
            if (fadeAlpha <= 0.0f) {
                countdownSeconds = -1;
                customMessage = null;
                return;
            }
        }
        
        // 计算颜色
        int alpha = (int)(fadeAlpha * 255);
        // Alpha goes in the top byte of an ARGB value; this colour is used only for the seconds
        // line.
        int color = (alpha << 24) | 0xFFFFFF; // 白色文字
        
        // 添加缩放效果
        float baseScale = 3.0f; // 基础字体倍率
        
        // 计算需要显示的文本
        String mainText;
        String subText = null;
        
        if (customMessage != null) {
            mainText = customMessage;
        } else {
            mainText = "\u26a0 \u5c38\u6f6e\u5373\u5c06\u6765\u4e34 \u26a0";
            subText = countdownSeconds + " \u79d2";
        }
        
        // 计算文本宽度和缩放
        int mainTextWidth = mc.f_91062_.m_92895_(mainText);
        int subTextWidth = subText != null ? mc.f_91062_.m_92895_(subText) : 0;
        int maxWidth = Math.max(mainTextWidth, subTextWidth);
        
        // 根据文本长度调整缩放，确保不会太大
        double maxWidthPercentage = 0.8; // 最大宽度占屏幕宽度的80%
        // The scale is capped so the widest line fits within 80% of the screen; for a 400-pixel
        // screen and 200-pixel text, (int)320.0 / 200 gives 1.6, and min(3, 1.6) gives 1.6.
        float maxScale = (float) (int) (screenWidth * maxWidthPercentage) / maxWidth;
        float scale = Math.min(baseScale, maxScale);
        
        // 计算文本位置（居中）
        int totalHeight = subText != null ? 18 : 9; // 主文本高度 + 可选副文本高度
        int baseX = (screenWidth - maxWidth) / 2;
        int baseY = (screenHeight - totalHeight) / 2;
        
        // 应用抖动偏移
        int x = baseX + (int)shakeOffsetX;
        // y stays in unscaled screen pixels and is divided by the scale later.
        int y = baseY + (int)shakeOffsetY;
        
        // 渲染主文本
        guiGraphics.m_280168_().m_85836_();
        // Inside this scaled pose, coordinates are in scaled units, so each position below is
        // divided by the scale.
        guiGraphics.m_280168_().m_85841_(scale, scale, 1.0f);
        
        // 计算主文本位置（在缩放后坐标系中居中）
        int mainTextX = (int)((screenWidth / scale - mc.f_91062_.m_92895_(mainText)) / 2 + shakeOffsetX);
        // Dividing by the scale puts the main line back at screen row y.
        int mainTextY = (int)(y / scale);
        
        // 使用红色来强调警告
        int alertColor = (0xFF0000 | ((int)(fadeAlpha * 255) << 24));
        
        // 渲染带阴影的主文本
        guiGraphics.m_280056_(mc.f_91062_, mainText, mainTextX, mainTextY, alertColor, true);
        
        // Popping here keeps the scale from leaking into later HUD drawing.
        guiGraphics.m_280168_().m_85849_();
        
        // 渲染副文本（如果有）
        if (subText != null) {
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_85841_(scale, scale, 1.0f);
            
            // 副文本位置
            int subTextX = (int)((screenWidth / scale - mc.f_91062_.m_92895_(subText)) / 2 + shakeOffsetX);
            // The seconds line sits 24 unscaled pixels (9 + 15) below y.
            int subTextY = (int)((y + 9 + 15) / scale); // 主文本下方
            
            // 渲染带阴影的副文本
            guiGraphics.m_280056_(mc.f_91062_, subText, subTextX, subTextY, color, true);
            
            guiGraphics.m_280168_().m_85849_();
        }
    }
    
    /**
     * 开始倒计时
     * 
     * @param seconds 倒计时秒数
     */
    public static void startCountdown(int seconds) {
        // This restarts the fade-in from 0. Setting lastShakeTime to 0 makes the next frame pick a
        // fresh shake offset.
        countdownSeconds = seconds;
        fadeAlpha = 0.0f;
        fadingIn = true;
        fadingOut = false;
        fadeStartTime = System.currentTimeMillis();
        lastUpdateTime = System.currentTimeMillis();
        
        // 重置抖动状态
        shakeOffsetX = 0.0f;
        shakeOffsetY = 0.0f;
        lastShakeTime = 0;
    }
    
    /**
     * 更新倒计时
     * 
     * @param seconds 当前的倒计时秒数
     */
    public static void updateCountdown(int seconds) {
        // 仅当秒数变化时更新时间戳
        if (countdownSeconds != seconds) {
            // This leaves the fade untouched, so a number set without startCountdown shows at the
            // current alpha, which is 0 unless a fade has run.
            countdownSeconds = seconds;
            lastUpdateTime = System.currentTimeMillis();
        }
    }
    
    /**
     * 停止倒计时
     */
    public static void stopCountdown() {
        // The guard ignores repeat calls so they don't restart the fade-out timer. It also leaves
        // custom messages alone, because countdownSeconds is −1 while one is shown.
        if (countdownSeconds >= 0 && !fadingOut) {
            fadingOut = true;
            fadingIn = false;
            fadeStartTime = System.currentTimeMillis();
            
            // 停止抖动
            shakeOffsetX = 0.0f;
            shakeOffsetY = 0.0f;
            lastShakeTime = 0;
        }
    }
    
    /**
     * 显示自定义消息
     * 
     * @param message 要显示的消息
     */
    public static void showCustomMessage(String message) {
        customMessage = message;
        countdownSeconds = -1; // 清除倒计时
        // This timestamp drives the five-second expiry checked in render.
        customMessageStartTime = System.currentTimeMillis();
        fadeAlpha = 0.0f;
        fadingIn = true;
        fadingOut = false;
        fadeStartTime = System.currentTimeMillis();
        lastUpdateTime = System.currentTimeMillis();
        
        // 重置抖动状态
        shakeOffsetX = 0.0f;
        shakeOffsetY = 0.0f;
        lastShakeTime = 0;
    }
    
    /**
     * 检查是否正在显示倒计时
     * 
     * @return 是否显示中
     */
    public static boolean isShowing() {
        // This returns false while a custom message is shown, because showCustomMessage sets the
        // countdown to −1.
        return countdownSeconds >= 0;
    }
}
