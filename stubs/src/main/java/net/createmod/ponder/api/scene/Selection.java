// Stand-in for Ponder's net.createmod.ponder.api.scene.Selection: a set of block positions.
package net.createmod.ponder.api.scene;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;

public class Selection {
    private final Set<BlockPos> positions;

    Selection(Set<BlockPos> positions) {
        this.positions = Collections.unmodifiableSet(new LinkedHashSet<>(positions));
    }

    public Set<BlockPos> positions() {
        return positions;
    }

    @Override
    public String toString() {
        return positions.size() == 1 ? positions.iterator().next().toString() : positions.size() + " blocks";
    }
}
