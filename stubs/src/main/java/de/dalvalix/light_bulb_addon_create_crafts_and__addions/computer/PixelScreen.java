// Stand-in for the light-bulb addon's computer.PixelScreen: a computer's pixel graphics screen (RGB, row-major).
package de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer;

public class PixelScreen {
    private final int width, height;
    private final int[] pixels;
    private boolean active;

    public PixelScreen(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }

    public void setPixel(int x, int y, int rgb) {
        if (x < 0 || y < 0 || x >= width || y >= height) return;
        pixels[y * width + x] = rgb;
        active = true;
    }

    public void fill(int rgb) {
        java.util.Arrays.fill(pixels, rgb);
        active = true;
    }

    public int[] copyPixels() { return pixels.clone(); }
}
