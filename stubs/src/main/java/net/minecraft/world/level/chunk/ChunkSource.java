// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkSource: only what the mod calls (see README).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class ChunkSource {
    protected final Level level;

    public ChunkSource(Level level) {
        this.level = level;
    }

    /** getChunkNow: the chunk if it is loaded, without loading it. */
    public @Nullable LevelChunk m_7131_(int chunkX, int chunkZ) {
        return level.chunkIfLoaded(chunkX, chunkZ);
    }
}
