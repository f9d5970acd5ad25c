// Stand-in for Minecraft's net.minecraft.nbt.LongTag: a stored long (see README).
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private final long value;

    public LongTag(long value) { this.value = value; }


    @Override public byte getId() { return 4; }
    @Override public Number getAsNumber() { return value; }
}
