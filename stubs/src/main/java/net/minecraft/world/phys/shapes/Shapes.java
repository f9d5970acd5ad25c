// Stand-in for Minecraft's net.minecraft.world.phys.shapes.Shapes: only what the mod calls (see README).
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.AABB;

public class Shapes {
    private static final VoxelShape EMPTY = of(List.of());
    private static final VoxelShape BLOCK = of(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    public static VoxelShape of(List<AABB> boxes) {
        List<AABB> copy = List.copyOf(boxes);
        return new VoxelShape() {
            @Override
            public List<AABB> m_83299_() {
                return copy;
            }
        };
    }

    public static VoxelShape m_83040_() { return EMPTY; }

    public static VoxelShape m_83144_() { return BLOCK; }

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        if (x1 == 0 && y1 == 0 && z1 == 0 && x2 == 1 && y2 == 1 && z2 == 1) return BLOCK;
        // Reversed bounds give empty here; Minecraft throws when a minimum exceeds its maximum.
        if (x2 <= x1 || y2 <= y1 || z2 <= z1) return EMPTY;
        return of(List.of(new AABB(x1, y1, z1, x2, y2, z2)));
    }

    /** Union: the boxes of both shapes together. */
    public static VoxelShape m_83110_(VoxelShape a, VoxelShape b) {
        if (a.m_83281_()) return b;
        if (b.m_83281_()) return a;
        // Boxes are concatenated with overlaps kept, unlike Minecraft's voxel merge.
        List<AABB> all = new ArrayList<>(a.m_83299_());
        all.addAll(b.m_83299_());
        return of(all);
    }

    public static VoxelShape m_83124_(VoxelShape first, VoxelShape... rest) {
        VoxelShape s = first;
        for (VoxelShape r : rest) s = m_83110_(s, r);
        return s;
    }
}
