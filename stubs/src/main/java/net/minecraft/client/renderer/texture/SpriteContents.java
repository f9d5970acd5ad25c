// Stand-in for Minecraft's net.minecraft.client.renderer.texture.SpriteContents: a sprite's name and source image.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import net.minecraft.resources.ResourceLocation;

public class SpriteContents {
    private final ResourceLocation name;
    private final NativeImage image;

    public SpriteContents(ResourceLocation name, NativeImage image) {
        this.name = name;
        this.image = image;
    }

    public ResourceLocation m_246162_() { return name; }

    public NativeImage getOriginalImage() { return image; }

    /**
     * Width and height here are the whole image's; vanilla reports the frame size, which is
     * smaller for animated sprites.
     */
    public int m_246492_() { return image.m_84982_(); }

    public int m_245330_() { return image.m_85084_(); }
}
