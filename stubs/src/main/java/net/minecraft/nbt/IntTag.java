// Stand-in for Minecraft's net.minecraft.nbt.IntTag: a stored int (see README).
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private final int value;

    public IntTag(int value) { this.value = value; }

    @Override public byte getId() { return 3; }
    @Override public Number getAsNumber() { return value; }
}
