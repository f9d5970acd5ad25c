// Stand-in for Minecraft's net.minecraft.world.level.chunk.DataLayer: only what the mod calls (see README).
package net.minecraft.world.level.chunk;

import java.util.Arrays;

/** Light levels 0..15 of one 16x16x16 section. */
public class DataLayer {
    private final byte[] data = new byte[4096];

    public DataLayer() {
    }

    public DataLayer(int fill) {
        Arrays.fill(data, (byte) fill);
    }

    private static int index(int x, int y, int z) {
        return (y << 8) | (z << 4) | x;
    }

    public int m_62560_(int x, int y, int z) {
        return data[index(x, y, z)];
    }

    public void m_62564_(int x, int y, int z, int value) {
        data[index(x, y, z)] = (byte) value;
    }
}
