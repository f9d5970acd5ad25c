// Stand-in for Minecraft's net.minecraft.world.level.chunk.LevelChunk: only what the mod calls (see README).
package net.minecraft.world.level.chunk;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/** A 16x16 column of sections with its block entities, heightmap and light sources. */
public class LevelChunk {
    private final Level level;
    private final ChunkPos pos;
    private final LevelChunkSection[] sections;
    private final Map<BlockPos, BlockEntity> blockEntities = new ConcurrentHashMap<>();
    /** Top motion-blocking block per column (x + z * 16), or minY - 1. */
    private final int[] heights = new int[256];
    final Set<BlockPos> lightSources = ConcurrentHashMap.newKeySet();
    public boolean unsaved;

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
        this.sections = new LevelChunkSection[level.m_151559_()];
        for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection();
        Arrays.fill(heights, level.m_141937_() - 1);
    }

    public LevelChunkSection[] m_7103_() {
        return sections;
    }

    public Map<BlockPos, BlockEntity> m_62954_() {
        return blockEntities;
    }

    public int m_5885_(Heightmap.Types type, int x, int z) {
        // The type argument is ignored, so every type reads the one motion-blocking map, where the
        // game keeps a separate heightmap for each type.
        return heights[(x & 15) + (z & 15) * 16];
    }

    /** The light-emitting positions in this chunk. */
    public Set<BlockPos> lightSources() {
        return lightSources;
    }

    public BlockState m_8055_(BlockPos p) {
        int i = (p.m_123342_() >> 4) - level.m_151560_();
        if (i < 0 || i >= sections.length) return Blocks.f_50016_.m_49966_();
        return sections[i].m_62982_(p.m_123341_() & 15, p.m_123342_() & 15, p.m_123343_() & 15);
    }

    /** Stores the state only (no callbacks); keeps heightmap and light sources up to date. Returns the old state. */
    public BlockState setState(BlockPos p, BlockState state) {
        int y = p.m_123342_(), x = p.m_123341_() & 15, z = p.m_123343_() & 15;
        BlockState old = sections[(y >> 4) - level.m_151560_()].m_62986_(x, y & 15, z, state);
        if (old == state) return old;
        int col = x + z * 16;
        if (blocksMotion(state)) {
            if (y > heights[col]) heights[col] = y;
        } else if (y == heights[col]) {
            int h = y - 1;
            int min = level.m_141937_();
            while (h >= min && !blocksMotion(m_8055_(new BlockPos(p.m_123341_(), h, p.m_123343_())))) h--;
            heights[col] = h;
        }
        if (state.m_60791_() > 0) lightSources.add(p);
        else lightSources.remove(p);
        unsaved = true;
        return old;
    }

    private static boolean blocksMotion(BlockState s) {
        return !s.m_60795_() && (s.m_280555_() || !s.m_60819_().m_76178_());
    }
}
