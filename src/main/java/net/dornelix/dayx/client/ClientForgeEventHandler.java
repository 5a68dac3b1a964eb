/*
 * Routes two client Forge events to mod helpers: the end of each client tick drives
 * ZombieHordeSoundManager.tick, and the world render stage after translucent blocks calls
 * SupplyDropBeamRenderer.renderBeams with the current camera position.
 */
package net.dornelix.dayx.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dayx", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
class ClientForgeEventHandler {

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		// The tick event fires in both phases, so checking END advances the sound manager once per
		// tick.
		if (event.phase == TickEvent.Phase.END) {
			ZombieHordeSoundManager.tick();
		}
	}

	@SubscribeEvent
	public static void onRenderLevelStage(RenderLevelStageEvent event) {
		if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
			Minecraft mc = Minecraft.m_91087_();
			// Without both fields set, there is no world to draw beams in, so the stage is
			// skipped.
			if (mc.f_91073_ == null || mc.f_91075_ == null) return;

			PoseStack poseStack = event.getPoseStack();
			Vec3 cameraPosition = mc.f_91063_.m_109153_().m_90583_();

			// The camera coordinates are passed so the beam renderer can place beams relative to
			// the viewer in this pose stack.
			SupplyDropBeamRenderer.renderBeams(poseStack, cameraPosition.f_82479_, cameraPosition.f_82480_, cameraPosition.f_82481_);
		}
	}
}
