/*
 * Draws the apocalypse overlay after the GUI each frame, using client-side state in
 * ClientDangerLevelData and the ApocalypseConfig settings. In ENDLESS_HORDE mode with a
 * non-negative interval flag, it hands off to renderEndlessHordeHUD, which shows either the
 * running horde's countdown or the wait before the next horde. Otherwise it draws the danger
 * level, the time to the next level and a progress bar. When the shop is enabled, both paths place
 * the PlayerShopData coin count beside the bar along with CoinChangeAnimation, and each turns
 * depth testing off only around its own drawing.
 */
package net.dornelix.dayx.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.dornelix.dayx.ApocalypseConfigManager;
import net.dornelix.dayx.config.ApocalypseConfig;
import net.dornelix.dayx.network.ClientDangerLevelData;
import net.dornelix.dayx.shop.CoinChangeAnimation;
import net.dornelix.dayx.shop.PlayerShopData;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dayx", value = Dist.CLIENT)
public class ApocalypseHUD {

	/**
	 * LOWEST priority makes this handler run after the other handlers of the same event.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onRenderGui(RenderGuiEvent.Post event) {
		Minecraft minecraft = Minecraft.m_91087_();

		// f_91074_ is later passed to PlayerShopData.getCoins, so both fields must be set before
		// anything is drawn.
		if (minecraft.f_91073_ == null || minecraft.f_91074_ == null) return;

		ApocalypseConfig config = ApocalypseConfigManager.getConfig();

		// 无尽尸潮模式下始终显示HUD，其他模式需开启危险等级计数器
		if ((!"ENDLESS_HORDE".equals(config.gameMode) && !config.showDangerLevelCounter) || !ClientDangerLevelData.isGameStarted()) {
			return;
		}

		// 无尽尸潮模式：渲染专用HUD
		if ("ENDLESS_HORDE".equals(config.gameMode) && ClientDangerLevelData.endlessHordeIntervalFlag >= 0) {
			renderEndlessHordeHUD(event, minecraft, config);
			return;
		}

		// 开始渲染
		GuiGraphics guiGraphics = event.getGuiGraphics();
		RenderSystem.disableDepthTest();

		int x = config.dangerLevelCounterX;
		int y = config.dangerLevelCounterY;
		int color = parseColor(config.dangerLevelCounterColor);

		int dangerLevel = ClientDangerLevelData.getDangerLevel();
		long accumulatedTime = ClientDangerLevelData.getAccumulatedTime();
		// At 20 ticks per second, for example, 5 minutes gives 6000 ticks.
		long levelIntervalTicks = config.levelUpTimeMinutes * 60L * 20L;

// 根据累计时间重新计算等级和剩余时间
		long effectiveAccumulatedTime = accumulatedTime;
		// The level fetched just above is replaced by one derived from the accumulated time. For
		// example, 14000 ticks over a 6000-tick interval gives level 2, with 2000 ticks into the
		// level and 4000 remaining.
		dangerLevel = (int)(effectiveAccumulatedTime / levelIntervalTicks);
		long timeInCurrentLevel = effectiveAccumulatedTime % levelIntervalTicks;
		long timeRemaining = levelIntervalTicks - timeInCurrentLevel;

// 转换为 分:秒
		long totalSeconds = timeRemaining / 20;
		// Continuing the example, 4000 ticks is 200 seconds, which shows as 03:20.
		long minutes = totalSeconds / 60;
		long seconds = totalSeconds % 60;

// 格式化时间为 00:00
		String timerText = String.format("%02d:%02d", minutes, seconds);

// 【显示】危险等级和倒计时在同一行
		String displayText = String.format("§c危险等级 %d §7[%s]", dangerLevel, timerText);
		guiGraphics.m_280614_(minecraft.f_91062_, Component.m_237113_(displayText), x, y, color, false);

// 【进度条】在倒计时下方显示
		int progressBarWidth = 100;
		int progressBarHeight = 6;
		// The bar top sits 11 pixels below the text's y.
		int progressY = y + 9 + 2;  // 在文本下方

// 计算进度百分比
		double progress = (double) timeInCurrentLevel / levelIntervalTicks;
		// With 2000 of 6000 ticks done, progress is 0.333 and 33 of the 100 pixels are filled.
		int filledWidth = (int) (progressBarWidth * progress);

// 绘制进度条背景（深灰色）
		guiGraphics.m_280509_(x, progressY, x + progressBarWidth, progressY + progressBarHeight, 0xFF333333);

// 绘制进度条前景（红色）
		int progressColor = 0xFFFF4444;  // 明亮的红色
		// Drawn after the grey background so the filled part covers it from the left edge.
		guiGraphics.m_280509_(x, progressY, x + filledWidth, progressY + progressBarHeight, progressColor);

// 进度条边框
		guiGraphics.m_280637_(x, progressY, progressBarWidth, progressBarHeight, 0xFFFFFFFF);

		if (config.shopEnabled) {
			int playerCoins = PlayerShopData.getCoins(minecraft.f_91074_);
			String coinsText = "§6💰 §e" + playerCoins;
			// The coins start at x + 115, just right of the 100-pixel bar.
			int coinsX = x + progressBarWidth + 15;  // 进度条 + 15px 间距
			int coinsY = y;

// 渲染基础金币显示
			guiGraphics.m_280614_(minecraft.f_91062_, Component.m_237113_(coinsText), coinsX, coinsY, 0xFFFFFF, false);

// 【金币变化动画】
			CoinChangeAnimation.renderChanges(coinsX, coinsY, guiGraphics, minecraft);
		}

		// 恢复深度测试
		RenderSystem.enableDepthTest();
	}

	/**
	 * 无尽尸潮模式HUD渲染
	 */
	private static void renderEndlessHordeHUD(RenderGuiEvent.Post event, Minecraft minecraft, ApocalypseConfig config) {
		// 只在有活跃事件或有间隔信息时才显示
		if (!ClientDangerLevelData.endlessHordeActive && ClientDangerLevelData.endlessHordeIntervalFlag != 1) {
			// Returns before depth testing is disabled, so nothing needs restoring. A flag of 0
			// with no active horde draws nothing at all, not even the danger counter.
			return;
		}

		GuiGraphics guiGraphics = event.getGuiGraphics();
		RenderSystem.disableDepthTest();

		int x = config.dangerLevelCounterX;
		int y = config.dangerLevelCounterY;
		int barWidth = 120;
		int barHeight = 8;

		// ============ 渲染活跃事件 ============
		if (ClientDangerLevelData.endlessHordeActive) {
			// For example, a duration of 300 with 120 remaining gives elapsed 180, progress 0.6
			// and 72 of 120 pixels filled.
			int elapsed = config.endlessHordeDurationSeconds - ClientDangerLevelData.endlessHordeTimeRemaining;
			double progress = (double) elapsed / config.endlessHordeDurationSeconds;
			int filled = (int) (barWidth * progress);

			// 标题（尸潮）
			String title = "§c⚠ 尸潮进行中";
			String timer = "§7" + formatTime(ClientDangerLevelData.endlessHordeTimeRemaining);

			guiGraphics.m_280614_(minecraft.f_91062_, Component.m_237113_(title), x, y, 0xFFFFFF, false);
			// The remaining time is placed 5 pixels right of the bar's end.
			guiGraphics.m_280614_(minecraft.f_91062_, Component.m_237113_(timer), x + barWidth + 5, y, 0xFFFFFF, false);

			// 进度条（绿色）
			int barY = y + 9 + 2;
			guiGraphics.m_280509_(x, barY, x + barWidth, barY + barHeight, 0xFF333333);
			guiGraphics.m_280509_(x, barY, x + filled, barY + barHeight, 0xFF44AA44);
			guiGraphics.m_280637_(x, barY, barWidth, barHeight, 0xFFFFFFFF);
		}
		// ============ 渲染间隔倒计时 ============
		else if (ClientDangerLevelData.endlessHordeIntervalFlag == 1) {
			// 【显示】间隔读秒（黄色）
			String title = "§e⏳ 下波尸潮倒计时";
			String timer = "§6" + formatTime(ClientDangerLevelData.endlessHordeTimeRemaining);

			guiGraphics.m_280614_(minecraft.f_91062_, Component.m_237113_(title + " " + timer), x, y, 0xFFFFAA, false);

			// 进度条（黄色渐进）
			int barY = y + 9 + 2;
			// Because this is double division, a zero interval does not throw; the check below
			// then skips the bar. For example, an interval of 60 with 15 remaining gives 0.75 and
			// 90 filled pixels.
			double progress = 1.0 - ((double) ClientDangerLevelData.endlessHordeTimeRemaining / config.endlessHordeIntervalSeconds);
			if (config.endlessHordeIntervalSeconds > 0) {
				int filled = (int) (barWidth * progress);
				guiGraphics.m_280509_(x, barY, x + barWidth, barY + barHeight, 0xFF333333);
				guiGraphics.m_280509_(x, barY, x + filled, barY + barHeight, 0xFFDDAA00);
				guiGraphics.m_280637_(x, barY, barWidth, barHeight, 0xFFFFFFFF);
			}
		}

		// ============ 渲染硬币数显示 ============
		if (config.shopEnabled) {
			int playerCoins = PlayerShopData.getCoins(minecraft.f_91074_);
			String coinsText = "§6💰 §e" + playerCoins;
			// The coin text sits 180 pixels right of x, clear of the wider bar and its timer.
			int coinsX = x + barWidth + 60;
			int coinsY = y;

			guiGraphics.m_280614_(minecraft.f_91062_, Component.m_237113_(coinsText), coinsX, coinsY, 0xFFFFFF, false);

			// 【金币变化动画】
			CoinChangeAnimation.renderChanges(coinsX, coinsY, guiGraphics, minecraft);
		}

		RenderSystem.enableDepthTest();
	}

	/**
	 * 时间格式化辅助方法
	 */
	private static String formatTime(int totalSeconds) {
		// Minutes are not capped at 59: 125 gives 02:05 and 6000 gives 100:00.
		int minutes = totalSeconds / 60;
		int seconds = totalSeconds % 60;
		return String.format("%02d:%02d", minutes, seconds);
	}

	private static int parseColor(String colorString) {
		try {
			// A value such as "#FF4444" parses as hex to 0xFF4444. A missing "#" or bad hex digits
			// fall back to white.
			if (!colorString.startsWith("#")) return 0xFFFFFF;
			return Integer.parseInt(colorString.substring(1), 16);
		} catch (NumberFormatException e) {
			return 0xFFFFFF;
		}
	}
}
