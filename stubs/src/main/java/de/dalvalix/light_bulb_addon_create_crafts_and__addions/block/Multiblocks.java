// Stand-in for the light-bulb addon's block.Multiblocks: the footprint of a multiblock device (controller bottom centre).
package de.dalvalix.light_bulb_addon_create_crafts_and__addions.block;

import java.util.ArrayList;
import java.util.List;

import de.dalvalix.light_bulb_addon_create_crafts_and__addions.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;

public class Multiblocks {
    /** Width along the facing's clockwise side (odd), height upward, depth toward the back. */
    public record Size(int width, int height, int depth) {
    }

    static boolean removing;

    public static boolean fits(BlockPlaceContext ctx, Direction facing, Size size) {
        Level level = ctx.m_43725_();
        BlockPos controller = ctx.m_8083_();
        for (BlockPos p : cells(controller, facing, size)) {
            if (p.equals(controller)) continue;
            if (p.m_123342_() < level.m_141937_() || p.m_123342_() >= level.m_151558_()) return false;
            BlockState s = level.m_8055_(p);
            if (!s.m_60795_() && !s.m_247087_()) return false;
        }
        return true;
    }

    public static void build(Level level, BlockPos controller, Direction facing, Size size) {
        int half = size.width() / 2;
        for (int dz = 0; dz < size.depth(); dz++)
            for (int dy = 0; dy < size.height(); dy++)
                for (int dx = -half; dx <= half; dx++) {
                    if (dx == 0 && dy == 0 && dz == 0) continue;
                    BlockState part = ModItems.MULTIBLOCK_PART.get().m_49966_()
                            .m_61124_(HorizontalDirectionalBlock.f_54117_, facing)
                            .m_61124_(MultiblockPartBlock.OX, dx + 2)
                            .m_61124_(MultiblockPartBlock.OY, dy)
                            .m_61124_(MultiblockPartBlock.OZ, dz);
                    level.m_7731_(at(controller, facing, dx, dy, dz), part, 3);
                }
    }

    /** Removes this controller's part blocks only, without drops. */
    public static void remove(Level level, BlockPos controller, Direction facing, Size size) {
        boolean was = removing;
        removing = true;
        try {
            for (BlockPos p : cells(controller, facing, size)) {
                if (p.equals(controller)) continue;
                BlockState s = level.m_8055_(p);
                if (s.m_60734_() instanceof MultiblockPartBlock && MultiblockPartBlock.controller(s, p).equals(controller))
                    level.m_7471_(p, false);
            }
        } finally {
            removing = was;
        }
    }

    static List<BlockPos> cells(BlockPos controller, Direction facing, Size size) {
        List<BlockPos> out = new ArrayList<>();
        int half = size.width() / 2;
        for (int dz = 0; dz < size.depth(); dz++)
            for (int dy = 0; dy < size.height(); dy++)
                for (int dx = -half; dx <= half; dx++) out.add(at(controller, facing, dx, dy, dz));
        return out;
    }

    static BlockPos at(BlockPos controller, Direction facing, int dx, int dy, int dz) {
        Direction right = clockwise(facing), back = facing.m_122424_();
        return controller.m_7918_(right.m_122429_() * dx + back.m_122429_() * dz, dy,
                right.m_122431_() * dx + back.m_122431_() * dz);
    }

    static Direction clockwise(Direction d) {
        return switch (d) {
            case NORTH -> Direction.EAST;
            case EAST -> Direction.SOUTH;
            case SOUTH -> Direction.WEST;
            case WEST -> Direction.NORTH;
            default -> d;
        };
    }
}
