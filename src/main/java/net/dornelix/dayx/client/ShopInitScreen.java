package net.dornelix.dayx.client;

import net.dornelix.dayx.util.TaczIntegration;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * 商店初始化界面
 * Shown by OpenShopPacket on the first shop open of a world when TACZ is loaded. It runs the TACZ
 * shop scan (guns from TACZ's creative tabs) once, and stays up until OpenShopPacket's timed
 * sequence replaces it with the creative inventory and then the shop.
 */
public class ShopInitScreen extends Screen {
    /**
     * m_7856_ runs again on every resize, so the scan is guarded to run once per screen.
     */
    private boolean scanDone = false;

    public ShopInitScreen() {
        super(Component.m_237113_("TACZ 商店初始化"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        if (!scanDone) {
            scanDone = true;
            // 扫描TACZ创造模式物品栏中的武器
            TaczIntegration.initializeTaczShopItems();
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;
        guiGraphics.m_280137_(this.f_96547_, this.f_96539_.getString(), centerX, centerY - 30, 0xFFFF55);
        guiGraphics.m_280137_(this.f_96547_, "正在扫描 TACZ 的枪械、弹药和配件...", centerX, centerY - 10, 0xFFFFFF);
        if (scanDone) {
            guiGraphics.m_280137_(this.f_96547_, "扫描完成，即将打开商店", centerX, centerY + 6, 0x55FF55);
        }
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
