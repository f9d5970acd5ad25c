// Stand-in for the light-bulb addon's client.PixelDisplay: a dynamic texture holding one picture (e.g. a TV image).
package de.dalvalix.light_bulb_addon_create_crafts_and__addions.client;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

public class PixelDisplay {
    private static int counter;
    private final ResourceLocation id;
    private DynamicTexture texture;
    private int width, height;

    public PixelDisplay(String name) {
        synchronized (PixelDisplay.class) {
            id = new ResourceLocation("light_bulb_addon_create_crafts_and__addions", "dynamic/" + name + "_" + counter++);
        }
    }

    /** Uploads the picture (RGB, row-major), opaque. */
    public void set(int width, int height, int[] pixels) {
        if (width <= 0 || height <= 0 || pixels == null || pixels.length < width * height) return;
        if (texture == null || width != this.width || height != this.height) {
            texture = new DynamicTexture(width, height, false);
            this.width = width;
            this.height = height;
            Minecraft.m_91087_().m_91097_().m_118495_(id, texture);
        }
        NativeImage image = texture.m_117991_();
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) {
                int p = pixels[y * width + x];
                image.m_84988_(x, y, 0xFF000000 | (p & 0xFF) << 16 | (p & 0xFF00) | (p >> 16 & 0xFF));
            }
        texture.m_117985_();
    }

    public ResourceLocation texture() {
        return id;
    }

    public void close() {
        if (texture != null) Minecraft.m_91087_().m_91097_().m_118513_(id);
        texture = null;
    }
}
