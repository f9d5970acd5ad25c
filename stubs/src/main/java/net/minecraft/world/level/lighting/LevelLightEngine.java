// Stand-in for Minecraft's net.minecraft.world.level.lighting.LevelLightEngine: only what the mod calls (see README).
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.DataLayer;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Plain light: sky light 15 above each column's top motion-blocking block; below it, straight down the column,
 * water and leaves take one level each, blocks that occlude stop it, other blocks let it through;
 * block light falls by one per block (Manhattan distance) from every light-emitting state, ignoring walls.
 */
public class LevelLightEngine {
    private static final DataLayer FULL = new DataLayer(15);
    private final Level level;

    public LevelLightEngine(Level level) {
        this.level = level;
    }

    public LayerLightEventListener m_75814_(LightLayer layer) {
        // Always hands out a working sky listener, even for a dimension without sky light, where
        // the game returns a dummy listener there.
        return layer == LightLayer.SKY ? this::sky : this::block;
    }

    private DataLayer sky(SectionPos sp) {
        LevelChunk chunk = level.chunkIfLoaded(sp.x(), sp.z());
        if (chunk == null) return null;
        int baseY = sp.y() * 16;
        int top = Integer.MIN_VALUE;
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++)
            top = Math.max(top, chunk.m_5885_(Heightmap.Types.MOTION_BLOCKING, x, z));
        // Every section wholly above the chunk's tallest column gets the same shared all-15 layer
        // instance, not a layer of its own.
        if (baseY > top) return FULL;
        DataLayer d = new DataLayer();
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
            int h = chunk.m_5885_(Heightmap.Types.MOTION_BLOCKING, x, z);
            for (int y = Math.max(0, h + 1 - baseY); y < 16; y++) d.m_62564_(x, y, z, 15);
            int light = 15;
            for (int y = h; y >= baseY && light > 0; y--) {
                BlockState s = chunk.m_8055_(new BlockPos(sp.x() * 16 + x, y, sp.z() * 16 + z));
                if (s.m_60815_()) light = 0;
                else if (!s.m_60819_().m_76178_() || s.m_60734_() instanceof LeavesBlock) light--;
                if (y < baseY + 16) d.m_62564_(x, y - baseY, z, light);
            }
        }
        return d;
    }

    private DataLayer block(SectionPos sp) {
        if (level.chunkIfLoaded(sp.x(), sp.z()) == null) return null;
        int bx = sp.x() * 16, by = sp.y() * 16, bz = sp.z() * 16;
        DataLayer d = null;
        for (int cx = sp.x() - 1; cx <= sp.x() + 1; cx++) for (int cz = sp.z() - 1; cz <= sp.z() + 1; cz++) {
            LevelChunk c = level.chunkIfLoaded(cx, cz);
            if (c == null) continue;
            for (BlockPos p : c.lightSources()) {
                int e = level.m_8055_(p).m_60791_();
                int px = p.m_123341_(), py = p.m_123342_(), pz = p.m_123343_();
                int dist = Math.max(0, Math.max(bx - px, px - bx - 15)) + Math.max(0, Math.max(by - py, py - by - 15))
                        + Math.max(0, Math.max(bz - pz, pz - bz - 15));
                if (e - dist <= 0) continue;
                if (d == null) d = new DataLayer();
                for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) for (int z = 0; z < 16; z++) {
                    int v = e - Math.abs(bx + x - px) - Math.abs(by + y - py) - Math.abs(bz + z - pz);
                    if (v > d.m_62560_(x, y, z)) d.m_62564_(x, y, z, v);
                }
            }
        }
        return d;
    }

    /** Host-facing: the light level of one layer at a position. */
    public int getLight(LightLayer layer, BlockPos pos) {
        SectionPos sp = SectionPos.m_123173_(pos.m_123341_() >> 4, pos.m_123342_() >> 4, pos.m_123343_() >> 4);
        DataLayer d = m_75814_(layer).m_8079_(sp);
        if (d == null) return layer == LightLayer.SKY ? 15 : 0;
        return d.m_62560_(pos.m_123341_() & 15, pos.m_123342_() & 15, pos.m_123343_() & 15);
    }
}
