// Stand-in for Ponder's selection helper (the mod never names it).
package net.createmod.ponder.api.scene;

import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;

public class SelectUtil {
    public Selection position(BlockPos pos) {
        return new Selection(Set.of(pos));
    }

    /** Every block of the cuboid, both corners included. */
    public Selection fromTo(int x1, int y1, int z1, int x2, int y2, int z2) {
        Set<BlockPos> out = new LinkedHashSet<>();
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++)
            for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++)
                for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) out.add(new BlockPos(x, y, z));
        return new Selection(out);
    }
}
