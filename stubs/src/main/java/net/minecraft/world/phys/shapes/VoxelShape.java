// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape: only what the mod calls (see README).
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.world.phys.AABB;

/** A shape kept as a plain list of boxes in block units (0..1). */
public abstract class VoxelShape {
    public abstract List<AABB> m_83299_();

    public boolean m_83281_() {
        return m_83299_().isEmpty();
    }

    @Override
    public String toString() {
        return "VoxelShape" + m_83299_();
    }
}
