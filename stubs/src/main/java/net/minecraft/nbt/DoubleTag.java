// Stand-in for Minecraft's net.minecraft.nbt.DoubleTag: a stored double (see README).
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private final double value;

    public DoubleTag(double value) { this.value = value; }


    @Override public byte getId() { return 6; }
    @Override public Number getAsNumber() { return value; }
}
