// Stand-in for Minecraft's net.minecraft.world.Clearable (see README).
package net.minecraft.world;

public interface Clearable {
    /** clearContent. */
    void m_6211_();
}
