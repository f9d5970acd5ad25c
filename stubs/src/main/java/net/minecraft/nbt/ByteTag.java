// Stand-in for Minecraft's net.minecraft.nbt.ByteTag: a stored byte (see README).
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private final byte value;

    public ByteTag(byte value) { this.value = value; }


    @Override public byte getId() { return 1; }
    @Override public Number getAsNumber() { return value; }
}
