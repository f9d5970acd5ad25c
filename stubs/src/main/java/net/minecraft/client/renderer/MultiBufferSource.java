// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource; BufferSource records vertices per render type and drawn text.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        /** A string drawn through Font.m_271703_, at its transformed origin. */
        public record Text(String text, float x, float y, float z, int color, int light) {}

        public final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();
        public final List<Text> texts = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return buffers.computeIfAbsent(type, t -> new BufferBuilder());
        }

        /** endBatch: nothing to flush, everything stays recorded. */
        public void m_109911_() {
        }

        public List<BufferBuilder.Vertex> vertices(RenderType type) {
            BufferBuilder b = buffers.get(type);
            return b == null ? List.of() : b.vertices;
        }
    }
}
