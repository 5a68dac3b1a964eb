/*
 * Draws short-lived "+N" or "-N" coin change labels that rise and fade over two seconds.
 * addCoinChange timestamps each change into a static list. Each renderChanges call works out how
 * far every entry has progressed from the clock, draws it left of the given base point, and drops
 * entries that have expired.
 */
package net.dornelix.dayx.shop;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class CoinChangeAnimation {
    private static final List<CoinChange> activeChanges = new ArrayList<>();
    private static final long ANIMATION_DURATION = 2000; // 2秒
    private static final float MAX_OFFSET_Y = 15f;

    // 添加金币变化
    public static void addCoinChange(int amount) {
        // A zero change would only show a meaningless label, so it is not queued.
        if (amount == 0) return;
        
        long currentTime = System.currentTimeMillis();
        activeChanges.add(new CoinChange(amount, currentTime));
    }

    // 渲染金币变化文本，返回是否仍有进行中的动画
    public static boolean renderChanges(int baseX, int baseY, GuiGraphics guiGraphics, Minecraft mc) {
        long currentTime = System.currentTimeMillis();
        Iterator<CoinChange> iterator = activeChanges.iterator();
        boolean hasActiveChanges = false;
        
        while (iterator.hasNext()) {
            CoinChange change = iterator.next();
            long elapsedTime = currentTime - change.startTime;
            
            // Expired entries are removed through the iterator, which is what allows removal
            // during the loop.
            if (elapsedTime >= ANIMATION_DURATION) {
                iterator.remove();
                continue;
            }
            
            // This is set before the faint-alpha skip below, so the method keeps returning true
            // until every entry has fully expired.
            hasActiveChanges = true;
            // For example, 500 ms elapsed gives progress 0.25, alpha 0.75, alphaValue 191 and a
            // rise of 3.75 pixels.
            float progress = (float) elapsedTime / ANIMATION_DURATION;
            float alpha = 1.0f - progress;
            int alphaValue = (int) (alpha * 255);
            
            // 计算向上飞出的偏移量
            change.offsetY = progress * MAX_OFFSET_Y;
            
            // 选择颜色：绿色表示获得金币，红色表示失去金币
            String changeText;
            int textColor;
            
            if (change.amount > 0) {
                changeText = "+" + change.amount;
                // The alpha goes in the top byte of the ARGB colour: green for a gain, red for a
                // loss.
                textColor = (0x55FF55) | (alphaValue << 24);
            } else {
                changeText = String.valueOf(change.amount);
                textColor = (0xFF5555) | (alphaValue << 24);
            }
            
            // 计算文本位置（在基准点左侧）
            int textWidth = mc.f_91062_.m_92895_(changeText);
            // The label's right edge sits 5 pixels left of baseX, whatever the label's width.
            int textX = baseX - textWidth - 5;
            int textY = (int) (baseY - change.offsetY);
            
            // 使用带透明度的颜色渲染
            // The font draws an alpha below 4 fully opaque, so the last moments are not drawn.
            if (alphaValue < 4) continue;
            guiGraphics.m_280614_(mc.f_91062_, Component.m_237113_(changeText), textX, textY, textColor, false);
        }
        
        return hasActiveChanges;
    }

    // 清空所有动画
    public static void clearAll() {
        activeChanges.clear();
    }

    public static class CoinChange {
        public int amount;
        public long startTime;
        public float offsetY;

        public CoinChange(int amount, long startTime) {
            this.amount = amount;
            this.startTime = startTime;
            this.offsetY = 0f;
        }
    }
}
