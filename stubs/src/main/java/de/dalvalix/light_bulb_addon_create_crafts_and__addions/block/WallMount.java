// Stand-in for the light-bulb addon's block.WallMount: pixel boxes authored facing NORTH, turned to the block's facing.
package de.dalvalix.light_bulb_addon_create_crafts_and__addions.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

public class WallMount {
    public static VoxelShape rotatedBox(double x1, double y1, double z1, double x2, double y2, double z2, Direction facing) {
        double ax = x1, az = z1, bx = x2, bz = z2;
        switch (facing) {
            case EAST -> { ax = 16 - z1; az = x1; bx = 16 - z2; bz = x2; }
            case SOUTH -> { ax = 16 - x1; az = 16 - z1; bx = 16 - x2; bz = 16 - z2; }
            case WEST -> { ax = z1; az = 16 - x1; bx = z2; bz = 16 - x2; }
            default -> { }
        }
        return Block.m_49796_(Math.min(ax, bx), Math.min(y1, y2), Math.min(az, bz),
                Math.max(ax, bx), Math.max(y1, y2), Math.max(az, bz));
    }
}
