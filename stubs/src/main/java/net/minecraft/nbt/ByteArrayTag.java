// Stand-in for Minecraft's net.minecraft.nbt.ByteArrayTag: a stored byte[] (see README).
package net.minecraft.nbt;

import java.util.Arrays;

public class ByteArrayTag implements Tag {
    private final byte[] value;

    public ByteArrayTag(byte[] value) { this.value = value; }

    public byte[] getAsByteArray() { return value; }

    @Override public byte getId() { return TAG_BYTE_ARRAY; }
    @Override public Tag copy() { return new ByteArrayTag(value.clone()); }
    /**
     * Gives only the length, while vanilla prints each byte in SNBT form.
     */
    @Override public String toString() { return "[B;" + value.length + " bytes]"; }
    @Override public boolean equals(Object o) { return o instanceof ByteArrayTag t && Arrays.equals(t.value, value); }
    @Override public int hashCode() { return Arrays.hashCode(value); }
}
