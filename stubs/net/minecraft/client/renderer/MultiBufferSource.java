// Stand-in for Minecraft MultiBufferSource (no real host code): one vertex list per render type; asking for another type
// ends the last type's batch; ending a batch counts it as drawn, and its builder takes no more vertices.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** One finished vertex: position after the pose, colour, texture coordinates, light. */
    record Vertex(float x, float y, float z, float r, float g, float b, float a, float u, float v, int light) {
    }

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Builder> pending = new HashMap<>();
        private final Map<RenderType, List<Vertex>> drawn = new HashMap<>();
        private RenderType last;

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            if (last != null && last != type) {
                m_109912_(last);
            }
            last = type;
            return pending.computeIfAbsent(type, t -> new Builder());
        }

        public void m_109912_(RenderType type) {
            Builder builder = pending.remove(type);
            if (builder != null) {
                builder.ended = true;
                drawn.computeIfAbsent(type, t -> new ArrayList<>()).addAll(builder.vertices);
            }
        }

        /** Ends every pending batch, as the end of the level drawing does. */
        public void m_109911_() {
            for (RenderType type : new ArrayList<>(pending.keySet())) {
                m_109912_(type);
            }
        }

        /** Every render type drawn so far with its vertices, for the host. */
        public Map<RenderType, List<Vertex>> drawn() {
            return drawn;
        }

        /** Starts a new frame: nothing pending, nothing drawn. */
        public void clear() {
            pending.clear();
            drawn.clear();
        }
    }

    class Builder implements VertexConsumer {
        final List<Vertex> vertices = new ArrayList<>();
        boolean ended;
        private final Vector3f pos = new Vector3f();
        private final float[] color = {1, 1, 1, 1};
        private float u;
        private float v;
        private int light;

        @Override
        public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
            if (ended) throw new IllegalStateException("Not building!");
            matrix.transformPosition(x, y, z, pos);
            return this;
        }

        @Override
        public VertexConsumer m_85950_(float r, float g, float b, float a) {
            color[0] = r;
            color[1] = g;
            color[2] = b;
            color[3] = a;
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            this.u = u;
            this.v = v;
            return this;
        }

        @Override
        public VertexConsumer m_85969_(int light) {
            this.light = light;
            return this;
        }

        @Override
        public VertexConsumer m_5601_(float x, float y, float z) {
            return this;
        }

        @Override
        public void m_5752_() {
            vertices.add(new Vertex(pos.x, pos.y, pos.z, color[0], color[1], color[2], color[3], u, v, light));
        }
    }
}
