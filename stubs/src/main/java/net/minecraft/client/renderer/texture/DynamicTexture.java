// Stand-in for Minecraft's net.minecraft.client.renderer.texture.DynamicTexture: a texture made from a NativeImage, uploaded to the simulated GL.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
    private NativeImage pixels;

    public DynamicTexture(NativeImage pixels) {
        this.pixels = pixels;
        m_117985_();
    }

    public DynamicTexture(int width, int height, boolean calloc) {
        this(new NativeImage(width, height, calloc));
    }

    /** upload: copies the pixels into the GL texture. */
    public void m_117985_() {
        if (pixels == null) return;
        GlStateManager._bindTexture(m_117963_());
        pixels.m_85040_(0, 0, 0, false);
    }

    public NativeImage m_117991_() { return pixels; }

    public void m_117988_(NativeImage image) {
        if (pixels != null) pixels.close();
        pixels = image;
    }

    @Override
    public void close() {
        if (pixels != null) {
            pixels.close();
            m_117964_();
            pixels = null;
        }
    }
}
