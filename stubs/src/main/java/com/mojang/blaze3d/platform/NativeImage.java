// Stand-in for Minecraft's com.mojang.blaze3d.platform.NativeImage: pixels as ABGR ints (red in the low byte) in memory.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public final class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels;

    /**
     * useCalloc is ignored and the pixel array always starts zeroed, whereas Minecraft's class
     * allocates native memory and clears it only when useCalloc is true.
     */
    public NativeImage(int width, int height, boolean useCalloc) {
        if (width <= 0 || height <= 0) throw new IllegalArgumentException("Invalid texture size: " + width + "x" + height);
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    /** Reads a PNG (or any ImageIO format). */
    public static NativeImage m_85058_(InputStream in) throws IOException {
        BufferedImage src = ImageIO.read(in);
        if (src == null) throw new IOException("not an image");
        NativeImage image = new NativeImage(src.getWidth(), src.getHeight(), false);
        for (int y = 0; y < src.getHeight(); y++)
            for (int x = 0; x < src.getWidth(); x++) image.m_84988_(x, y, argbToAbgr(src.getRGB(x, y)));
        return image;
    }

    public static int argbToAbgr(int c) {
        return (c & 0xFF00FF00) | ((c >> 16) & 0xFF) | ((c & 0xFF) << 16);
    }

    public int m_84982_() { return width; }

    public int m_85084_() { return height; }

    private int index(int x, int y) {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
        if (x < 0 || y < 0 || x >= width || y >= height)
            throw new IllegalArgumentException(String.format("(%s, %s) outside of image bounds (%s, %s)", x, y, width, height));
        return y * width + x;
    }

    /** getPixelRGBA: ABGR. */
    public int m_84985_(int x, int y) {
        return pixels[index(x, y)];
    }

    public void m_84988_(int x, int y, int abgr) {
        pixels[index(x, y)] = abgr;
    }

    /** upload into the bound texture (position and mip level ignored). */
    public void m_85040_(int level, int x, int y, boolean close) {
        GlStateManager.upload(this);
        if (close) close();
    }

    /** downloadTexture: copies the bound texture's pixels into this image. */
    public void m_85045_(int level, boolean opaque) {
        NativeImage src = GlStateManager.boundImage();
        if (src == null) throw new IllegalStateException("no texture bound");
        copyFrom(src);
        if (opaque) for (int i = 0; i < pixels.length; i++) pixels[i] |= 0xFF000000;
    }

    void copyFrom(NativeImage src) {
        index(0, 0);
        int w = Math.min(width, src.width), h = Math.min(height, src.height);
        for (int y = 0; y < h; y++) System.arraycopy(src.pixels, y * src.width, pixels, y * width, w);
    }

    @Override
    public void close() {
        // Only drops the array, where Minecraft's close frees the native memory.
        pixels = null;
    }
}
