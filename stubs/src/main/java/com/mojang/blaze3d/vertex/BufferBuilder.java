// Stand-in for Minecraft's com.mojang.blaze3d.vertex.BufferBuilder: records every finished vertex (position after the matrix, colour, uv, light).
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    public record Vertex(float x, float y, float z, int r, int g, int b, int a, float u, float v, int light) {
        public int argb() { return a << 24 | r << 16 | g << 8 | b; }
    }

    public final List<Vertex> vertices = new ArrayList<>();
    private float x, y, z, u, v;
    private int r = 255, g = 255, b = 255, a = 255, light;
    private boolean started;

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        if (started) throw new IllegalStateException("vertex not ended");
        started = true;
        this.x = (float) x;
        this.y = (float) y;
        this.z = (float) z;
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        this.r = r; this.g = g; this.b = b; this.a = a;
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        this.u = u; this.v = v;
        return this;
    }

    @Override
    public VertexConsumer m_7122_(int u, int v) {
        // Overlay coordinates are dropped and never reach a recorded Vertex, whereas Minecraft's
        // builder writes them into its buffer.
        return this;
    }

    @Override
    public VertexConsumer m_7120_(int u, int v) {
        light = u | v << 16;
        return this;
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        // Normals are dropped the same way.
        return this;
    }

    @Override
    public void m_5752_() {
        if (!started) throw new IllegalStateException("no vertex started");
        vertices.add(new Vertex(x, y, z, r, g, b, a, u, v, light));
        started = false;
        r = g = b = a = 255;
        u = v = 0;
        light = 0;
    }
}
