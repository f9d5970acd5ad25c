// Stand-in for Minecraft's net.minecraft.world.Nameable: only what the mod calls (see README).
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

public interface Nameable {
    /** getName. */
    Component m_7755_();

    /** hasCustomName. */
    default boolean m_8077_() { return m_7770_() != null; }

    /** getCustomName. */
    default @Nullable Component m_7770_() { return null; }
}
