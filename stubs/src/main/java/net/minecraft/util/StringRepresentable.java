// Stand-in for Minecraft's net.minecraft.util.StringRepresentable: only what the mod calls (see README).
package net.minecraft.util;

public interface StringRepresentable {
    String m_7912_();
}
