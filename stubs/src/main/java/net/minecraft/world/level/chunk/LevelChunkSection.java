// Stand-in for Minecraft's net.minecraft.world.level.chunk.LevelChunkSection: only what the mod calls (see README).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** 16x16x16 block states; the array exists only once something other than air is set. */
public class LevelChunkSection {
    private volatile BlockState[] states;
    private int nonAir;

    public boolean m_188008_() {
        return nonAir == 0;
    }

    public BlockState m_62982_(int x, int y, int z) {
        BlockState[] s = states;
        BlockState st = s == null ? null : s[(y << 8) | (z << 4) | x];
        return st == null ? Blocks.f_50016_.m_49966_() : st;
    }

    /** setBlockState: returns the old state. */
    public BlockState m_62986_(int x, int y, int z, BlockState state) {
        BlockState old = m_62982_(x, y, z);
        if (states == null) {
            if (state.m_60795_()) return old;
            states = new BlockState[4096];
        }
        states[(y << 8) | (z << 4) | x] = state;
        if (!old.m_60795_()) nonAir--;
        if (!state.m_60795_()) nonAir++;
        return old;
    }
}
