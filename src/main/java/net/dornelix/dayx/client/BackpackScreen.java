package net.dornelix.dayx.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.dornelix.dayx.item.BackpackContainer;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * Container screen for BackpackContainer that reuses generic_54.png at 176 by 222.
 */
public class BackpackScreen extends AbstractContainerScreen<BackpackContainer> {
	private static final ResourceLocation TEXTURE = new ResourceLocation("textures/gui/container/generic_54.png");

	public BackpackScreen(BackpackContainer container, Inventory playerInventory, Component title) {
		super(container, playerInventory, title);
		this.f_97726_ = 176;
		this.f_97727_ = 222;
	}

	@Override
	protected void m_7856_() {
		super.m_7856_();
		// Centres the title. A 60-pixel-wide title gives (176 - 60) / 2 = 58.
		this.f_97728_ = (this.f_97726_ - this.f_96547_.m_92852_(this.f_96539_)) / 2;
		this.f_97729_ = 6;

		this.f_97730_ = 8;
		// With a height of 222, the inventory label sits at y = 128.
		this.f_97731_ = this.f_97727_ - 94;
	}

	@Override
	public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		// m_280273_ runs before the superclass render and m_280072_ runs after it, so their
		// drawing falls beneath and above the slots respectively.
		this.m_280273_(guiGraphics);
		super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
		this.m_280072_(guiGraphics, mouseX, mouseY);
	}

	@Override
	protected void m_7286_(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
		RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
		// Centres the panel in the window. A 480-wide window gives x = (480 - 176) / 2 = 152.
		int x = (this.f_96543_ - this.f_97726_) / 2;
		int y = (this.f_96544_ - this.f_97727_) / 2;

		guiGraphics.m_280218_(TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);
	}

	@Override
	protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		guiGraphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 4210752, false);
		// Both labels use 4210752 (0x404040), at the positions computed in m_7856_.
		guiGraphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 4210752, false);
	}
}
