// Stand-in for Minecraft's net.minecraft.world.level.lighting.LayerLightEventListener: only what the mod calls (see README).
package net.minecraft.world.level.lighting;

import net.minecraft.core.SectionPos;
import net.minecraft.world.level.chunk.DataLayer;
import org.jetbrains.annotations.Nullable;

public interface LayerLightEventListener {
    @Nullable DataLayer m_8079_(SectionPos pos);
}
