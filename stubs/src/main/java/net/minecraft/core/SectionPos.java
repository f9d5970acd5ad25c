// Stand-in for Minecraft's net.minecraft.core.SectionPos: only what the mod calls (see README).
package net.minecraft.core;

public record SectionPos(int x, int y, int z) {
    public static SectionPos m_123173_(int chunkX, int sectionY, int chunkZ) {
        return new SectionPos(chunkX, sectionY, chunkZ);
    }
}
