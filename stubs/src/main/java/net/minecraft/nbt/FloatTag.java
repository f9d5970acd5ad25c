// Stand-in for Minecraft's net.minecraft.nbt.FloatTag: a stored float (see README).
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    private final float value;

    public FloatTag(float value) { this.value = value; }


    @Override public byte getId() { return 5; }
    @Override public Number getAsNumber() { return value; }
}
