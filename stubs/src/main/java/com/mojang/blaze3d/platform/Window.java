// Stand-in for Minecraft's com.mojang.blaze3d.platform.Window: a window size and GUI scale, no real window.
package com.mojang.blaze3d.platform;

public final class Window {
    private final int width;
    private final int height;
    private double guiScale;

    /**
     * Sizes stay fixed here, where a real window changes them on resize.
     */
    public Window(int width, int height, double guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public int m_85441_() { return width; }

    public int m_85442_() { return height; }

    public double m_85449_() { return guiScale; }

    public void m_85378_(double scale) { guiScale = scale; }

    public int m_85445_() { return (int) Math.ceil(width / guiScale); }

    public int m_85446_() { return (int) Math.ceil(height / guiScale); }
}
