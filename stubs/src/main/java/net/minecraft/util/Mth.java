// Stand-in for Minecraft's net.minecraft.util.Mth: only what the mod calls (see README).
package net.minecraft.util;

public class Mth {
    public static int m_14107_(double v) {
        return (int) Math.floor(v);
    }

    public static float m_14177_(float deg) {
        float d = deg % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }

    public static float m_14036_(float v, float min, float max) {
        return v < min ? min : Math.min(v, max);
    }
}
