/*
 * Keeps a client-side map of block positions to wall-clock expiry times, and draws a vertical
 * translucent beam plus a wireframe box above each live position. Callers register positions with
 * addBeam and drop them with removeBeam or clearAllBeams. renderBeams is given a pose stack and
 * the camera position each frame. It prunes expired entries, draws every remaining position into
 * the beam-texture buffer and a lines buffer, and then ends the beam batch. Each position is
 * turned into a camera-relative offset before translation, so the pose stack passed in should not
 * already carry the camera translation.
 */
package net.dornelix.dayx.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

/**
 * 补给箱激光渲染器
 * 在方块上方渲染激光效果
 */
public class SupplyDropBeamRenderer {
    
    // 存储激光的位置和过期时间
    private static final Map<BlockPos, Long> activeBeams = new ConcurrentHashMap<>();
    
    // 激光纹理
    private static final ResourceLocation BEACON_BEAM_TEXTURE = new ResourceLocation("minecraft", "textures/entity/beacon_beam.png");
    
    /**
     * 添加渲染激光
     * 
     * @param pos 方块位置
     * @param durationTicks 持续时间（tick）
     */
    public static void addBeam(BlockPos pos, long durationTicks) {
        // Ticks become milliseconds at a fixed 50 ms each, so the expiry is real time and does not
        // follow the game's actual tick rate; for example, 100 ticks expires 5000 ms after this
        // call.
        long expireTime = System.currentTimeMillis() + (durationTicks * 50L); // 50ms per tick
        // Adding a position that is already present replaces its expiry rather than adding a
        // second beam.
        activeBeams.put(pos, expireTime);
    }
    
    /**
     * 移除渲染激光
     * 
     * @param pos 方块位置
     */
    public static void removeBeam(BlockPos pos) {
        // Removing a position that is not registered does nothing.
        activeBeams.remove(pos);
    }
    
    /**
     * 清理过期的激光
     */
    public static void cleanupExpiredBeams() {
        long currentTime = System.currentTimeMillis();
        // An entry survives until the current time strictly exceeds its expiry, so a beam still
        // draws during its exact expiry millisecond.
        activeBeams.entrySet().removeIf(entry -> currentTime > entry.getValue());
    }
    
    /**
     * 渲染所有激光
     */
    public static void renderBeams(PoseStack poseStack, double cameraX, double cameraY, double cameraZ) {
        // Returning here skips all client lookups when nothing is registered.
        if (activeBeams.isEmpty()) return;
        
        Minecraft mc = Minecraft.m_91087_();
        // With no level or no render buffers the method returns before cleanup, so expired entries
        // stay in the map until a frame actually renders.
        if (mc.f_91073_ == null || mc.m_91269_() == null) return;
        
        // 清理过期的激光
        cleanupExpiredBeams();
        
        // 渲染每个激光
        for (Map.Entry<BlockPos, Long> entry : activeBeams.entrySet()) {
            // Iteration over the concurrent map does not throw if another thread adds or removes
            // beams meanwhile, but such changes may or may not appear in this frame.
            BlockPos pos = entry.getKey();
            
            // 获取顶点消费者（请求线框缓冲会结束上一个激光批次，所以每个激光重新获取）
            VertexConsumer vertexConsumer = mc.m_91269_().m_110104_()
                .m_6299_(RenderType.m_110460_(BEACON_BEAM_TEXTURE, false));
            
            // 渲染激光主体
            renderSingleBeam(poseStack, vertexConsumer, pos, cameraX, cameraY, cameraZ);
            
            // 渲染发光方块
            renderGlowingBox(poseStack, pos, cameraX, cameraY, cameraZ);
        }
        
        // 提交激光的渲染批次
        mc.m_91269_().m_110104_().m_109912_(RenderType.m_110460_(BEACON_BEAM_TEXTURE, false));
    }
    
    /**
     * 渲染单个激光
     */
    private static void renderSingleBeam(PoseStack poseStack, VertexConsumer vertexConsumer, 
                                       BlockPos pos, double cameraX, double cameraY, double cameraZ) {
        Minecraft mc = Minecraft.m_91087_();
        // This returns before the push, so the pose stack stays balanced.
        if (mc.f_91073_ == null) return;
        
        // Adding 0.5 on X and Z centres the beam in the block column, while Y has no offset so the
        // beam starts at the block's base; for example, block X 10 with camera X 8.3 gives 2.2.
        double x = pos.m_123341_() - cameraX + 0.5;
        double y = pos.m_123342_() - cameraY;
        double z = pos.m_123343_() - cameraZ + 0.5;
        
        // 激光参数
        int beamHeight = 256; // 高度
        
        long gameTime = mc.f_91073_.m_46467_();
        float timeOffset = (gameTime % 100) / 100.0f;
        
        // This push is paired with the pop at the end so the translation affects only this beam.
        poseStack.m_85836_();
        poseStack.m_85837_(x, y, z);
        
        // 获取变换矩阵
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        
        // 渲染激光光柱
        float r = 1.0f, g = 1.0f, b = 1.0f, alpha = 0.8f;
        // This is the distance from the beam's axis to each corner of its cross-section.
        float width = 0.2f;
        
        // 渲染激光光柱的四个面
        for (int i = 0; i < 4; i++) {
            // The four angles are 0, 90, 180 and 270 degrees, and face i joins corner i to corner
            // i+1; the first face runs from (0.2, 0) to (0, 0.2), so the cross-section is a square
            // turned 45 degrees to the block axes.
            float angle1 = (float) (i * Math.PI / 2);
            float angle2 = (float) ((i + 1) * Math.PI / 2);
            
            float x1 = (float) (Math.cos(angle1) * width);
            float z1 = (float) (Math.sin(angle1) * width);
            float x2 = (float) (Math.cos(angle2) * width);
            float z2 = (float) (Math.sin(angle2) * width);
            
            // 渲染光柱的垂直面
            for (int h = 0; h < beamHeight; h += 16) {
                float y1 = h;
                // Each face is split into 16-unit segments, which gives 16 segments per face and
                // 64 quads for the 256-unit height; Math.min keeps the last segment inside the
                // height if that were not a multiple of 16.
                float y2 = Math.min(h + 16, beamHeight);
                
                // 计算透明度（顶部更透明）
                float heightAlpha = alpha * (1.0f - (float)h / beamHeight);
                
                // Bottom vertices take 0.8 × (1 − h/256), so the segment starting at h = 128 gets
                // 0.4. Top vertices get 0, so each segment fades to transparent at its upper edge,
                // and each segment maps the full 0..1 texture range.
                vertexConsumer.m_252986_(matrix, x1, y1, z1)
                    .m_85950_(r, g, b, heightAlpha)
                    .m_7421_(0.0f, 0.0f)
                    .m_85969_(240)
                    .m_5601_(0.0f, 1.0f, 0.0f)
                    .m_5752_();
                
                vertexConsumer.m_252986_(matrix, x2, y1, z2)
                    .m_85950_(r, g, b, heightAlpha)
                    .m_7421_(1.0f, 0.0f)
                    .m_85969_(240)
                    .m_5601_(0.0f, 1.0f, 0.0f)
                    .m_5752_();
                
                vertexConsumer.m_252986_(matrix, x2, y2, z2)
                    .m_85950_(r, g, b, 0.0f)
                    .m_7421_(1.0f, 1.0f)
                    .m_85969_(240)
                    .m_5601_(0.0f, 1.0f, 0.0f)
                    .m_5752_();
                
                vertexConsumer.m_252986_(matrix, x1, y2, z1)
                    .m_85950_(r, g, b, 0.0f)
                    .m_7421_(0.0f, 1.0f)
                    .m_85969_(240)
                    .m_5601_(0.0f, 1.0f, 0.0f)
                    .m_5752_();
            }
        }
        
        // This pops the matrix pushed above and restores the caller's pose.
        poseStack.m_85849_();
    }
    
    /**
     * 渲染发光方块
     */
    private static void renderGlowingBox(PoseStack poseStack, BlockPos pos, 
                                       double cameraX, double cameraY, double cameraZ) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.m_91269_() == null) return;
        
        // 使用线框渲染
        VertexConsumer vertexConsumer = mc.m_91269_().m_110104_().m_6299_(RenderType.m_110504_());
        
        // No 0.5 offset is added here because the box spans from the block's corner rather than
        // from its centre.
        double x = pos.m_123341_() - cameraX;
        double y = pos.m_123342_() - cameraY;
        double z = pos.m_123343_() - cameraZ;
        
        poseStack.m_85836_();
        poseStack.m_85837_(x, y, z);
        
        // 获取变换矩阵
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        
        // 渲染金色线框
        float r = 1.0f, g = 0.9f, b = 0.2f, alpha = 0.8f;
        // With the 0.05 margin, the outline runs from −0.05 to 1.05 on X and Z and from −0.05 to
        // 0.95 on Y.
        float expand = 0.05f; // 稍微扩大边界
        
        // 计算扩展后的边界
        float minX = -expand;
        float minY = -expand;
        float minZ = -expand;
        float maxX = 1.0f + expand;
        float maxY = 0.9f + expand;
        float maxZ = 1.0f + expand;
        
        // 绘制底部四边形
        vertexConsumer.m_252986_(matrix, minX, minY, minZ).m_85950_(r, g, b, alpha).m_5601_(0.0f, 1.0f, 0.0f).m_5752_();
        // Each pair of vertices forms one line segment: the bottom ring, the top ring and the four
        // uprights make 12 edges from 24 vertices, all sharing one normal.
        vertexConsumer.m_252986_(matrix, maxX, minY, minZ).m_85950_(r, g, b, alpha).m_5601_(0.0f, 1.0f, 0.0f).m_5752_();
        
        vertexConsumer.m_252986_(matrix, maxX, minY, minZ).m_85950_(r, g, b, alpha).m_5601_(0.0f, 1.0f, 0.0f).m_5752_();
        vertexConsumer.m_252986_(matrix, maxX, minY, maxZ).m_85950_(r, g, b, alpha).m_5601_(0.0f, 1.0f, 0.0f).m_5752_();
        
        vertexConsumer.m_252986_(matrix, maxX, minY, maxZ).m_85950_(r, g, b, alpha).m_5601_(0.0f, 1.0f, 0.0f).m_5752_();
        vertexConsumer.m_252986_(matrix, minX, minY, maxZ).m_85950_(r, g, b, alpha).m_5601_(0.0f, 1.0f, 0.0f).m_5752_();
        
        vertexConsumer.m_252986_(matrix, minX, minY, maxZ).m_85950_(r, g, b, alpha).m_5601_(0.0f, 1.0f, 0.0f).m_5752_();
        vertexConsumer.m_252986_(matrix, minX, minY, minZ).m_85950_(r, g, b, alpha).m_5601_(0.0f, 1.0f, 0.0f).m_5752_();
        
        // 绘制顶部四边形
        vertexConsumer.m_252986_(matrix, minX, maxY, minZ).m_85950_(r, g, b, alpha).m_5601_(0.0f, 1.0f, 0.0f).m_5752_();
        vertexConsumer.m_252986_(matrix, maxX, maxY, minZ).m_85950_(r, g, b, alpha).m_5601_(0.0f, 1.0f, 0.0f).m_5752_();
        
        vertexConsumer.m_252986_(matrix, maxX, maxY, minZ).m_85950_(r, g, b, alpha).m_5601_(0.0f, 1.0f, 0.0f).m_5752_();
        vertexConsumer.m_252986_(matrix, maxX, maxY, maxZ).m_85950_(r, g, b, alpha).m_5601_(0.0f, 1.0f, 0.0f).m_5752_();
        
        vertexConsumer.m_252986_(matrix, maxX, maxY, maxZ).m_85950_(r, g, b, alpha).m_5601_(0.0f, 1.0f, 0.0f).m_5752_();
        vertexConsumer.m_252986_(matrix, minX, maxY, maxZ).m_85950_(r, g, b, alpha).m_5601_(0.0f, 1.0f, 0.0f).m_5752_();
        
        vertexConsumer.m_252986_(matrix, minX, maxY, maxZ).m_85950_(r, g, b, alpha).m_5601_(0.0f, 1.0f, 0.0f).m_5752_();
        vertexConsumer.m_252986_(matrix, minX, maxY, minZ).m_85950_(r, g, b, alpha).m_5601_(0.0f, 1.0f, 0.0f).m_5752_();
        
        // 绘制垂直边
        vertexConsumer.m_252986_(matrix, minX, minY, minZ).m_85950_(r, g, b, alpha).m_5601_(0.0f, 1.0f, 0.0f).m_5752_();
        vertexConsumer.m_252986_(matrix, minX, maxY, minZ).m_85950_(r, g, b, alpha).m_5601_(0.0f, 1.0f, 0.0f).m_5752_();
        
        vertexConsumer.m_252986_(matrix, maxX, minY, minZ).m_85950_(r, g, b, alpha).m_5601_(0.0f, 1.0f, 0.0f).m_5752_();
        vertexConsumer.m_252986_(matrix, maxX, maxY, minZ).m_85950_(r, g, b, alpha).m_5601_(0.0f, 1.0f, 0.0f).m_5752_();
        
        vertexConsumer.m_252986_(matrix, maxX, minY, maxZ).m_85950_(r, g, b, alpha).m_5601_(0.0f, 1.0f, 0.0f).m_5752_();
        vertexConsumer.m_252986_(matrix, maxX, maxY, maxZ).m_85950_(r, g, b, alpha).m_5601_(0.0f, 1.0f, 0.0f).m_5752_();
        
        vertexConsumer.m_252986_(matrix, minX, minY, maxZ).m_85950_(r, g, b, alpha).m_5601_(0.0f, 1.0f, 0.0f).m_5752_();
        vertexConsumer.m_252986_(matrix, minX, maxY, maxZ).m_85950_(r, g, b, alpha).m_5601_(0.0f, 1.0f, 0.0f).m_5752_();
        
        // This restores the pose stack pushed for the box.
        poseStack.m_85849_();
    }
    
    /**
     * 清除所有渲染激光
     */
    public static void clearAllBeams() {
        // Beams vanish immediately, and their expiry times are ignored.
        activeBeams.clear();
    }
}
