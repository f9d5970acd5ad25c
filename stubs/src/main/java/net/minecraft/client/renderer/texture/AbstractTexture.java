// Stand-in for Minecraft's net.minecraft.client.renderer.texture.AbstractTexture: a texture with a (simulated) GL id.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.GlStateManager;

public abstract class AbstractTexture implements AutoCloseable {
    protected int f_117950_ = -1;

    public int m_117963_() {
        // Unlike vanilla, neither this nor the release below asserts that it runs on the render
        // thread.
        if (f_117950_ == -1) f_117950_ = GlStateManager._genTexture();
        return f_117950_;
    }

    public void m_117964_() {
        if (f_117950_ != -1) {
            GlStateManager._deleteTexture(f_117950_);
            f_117950_ = -1;
        }
    }

    @Override
    public void close() {
    }
}
