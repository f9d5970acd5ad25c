// Stand-in for Minecraft's net.minecraft.nbt.IntArrayTag: a stored int[] (see README).
package net.minecraft.nbt;

import java.util.Arrays;

public class IntArrayTag implements Tag {
    private final int[] value;

    public IntArrayTag(int[] value) { this.value = value; }

    public int[] getAsIntArray() { return value; }

    @Override public byte getId() { return TAG_INT_ARRAY; }
    @Override public Tag copy() { return new IntArrayTag(value.clone()); }
    @Override public String toString() { return "[I;" + Arrays.toString(value).replaceAll("[\\[\\] ]", "") + "]"; }
    @Override public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.value, value); }
    @Override public int hashCode() { return Arrays.hashCode(value); }
}
