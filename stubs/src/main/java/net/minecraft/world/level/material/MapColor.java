// Stand-in for Minecraft's net.minecraft.world.level.material.MapColor: only what the mod calls (see README).
package net.minecraft.world.level.material;

public class MapColor {
    /** NONE: no colour. */
    public static final MapColor f_283808_ = new MapColor(0);
    /** SNOW (white). */
    public static final MapColor f_283811_ = new MapColor(0xFFFFFF);
    /** COLOR_YELLOW. */
    public static final MapColor f_283832_ = new MapColor(0xE5E533);
    /** METAL. */
    public static final MapColor f_283906_ = new MapColor(0xA7A7A7);
    /** COLOR_RED. */
    public static final MapColor f_283913_ = new MapColor(0x993333);
    /** COLOR_BLACK. */
    public static final MapColor f_283927_ = new MapColor(0x191919);
    /** Light grey (dish, camera). */
    public static final MapColor f_283942_ = new MapColor(0x999999);
    /** STONE. */
    public static final MapColor f_283947_ = new MapColor(0x707070);
    // Colours of the host's own vanilla blocks.
    public static final MapColor WATER = new MapColor(0x4040FF);
    public static final MapColor FIRE = new MapColor(0xFF0000);
    public static final MapColor PLANT = new MapColor(0x007C00);
    public static final MapColor GRASS = new MapColor(0x7FB238);
    public static final MapColor DIRT = new MapColor(0x976D4D);

    public final int f_283871_;

    private MapColor(int col) {
        this.f_283871_ = col;
    }
}
