// Stand-in for Ponder's grid helper (the mod never names it).
package net.createmod.ponder.api.scene;

import net.minecraft.core.BlockPos;

public class GridUtil {
    public BlockPos at(int x, int y, int z) {
        return new BlockPos(x, y, z);
    }
}
