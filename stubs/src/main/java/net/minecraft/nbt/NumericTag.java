// Stand-in for Minecraft's net.minecraft.nbt.NumericTag: base of the number tags (see README).
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract Number getAsNumber();

    public int getAsInt() { return getAsNumber().intValue(); }
    public long getAsLong() { return getAsNumber().longValue(); }
    public byte getAsByte() { return getAsNumber().byteValue(); }
    public float getAsFloat() { return getAsNumber().floatValue(); }
    public double getAsDouble() { return getAsNumber().doubleValue(); }

    @Override public Tag copy() { return this; }
    /**
     * Prints the bare number, without the SNBT type suffix (such as 1b, 2L or 1.0f) that
     * Minecraft's tags add.
     */
    @Override public String toString() { return String.valueOf(getAsNumber()); }
    @Override public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((NumericTag) o).getAsNumber().equals(getAsNumber());
    }
    @Override public int hashCode() { return getAsNumber().hashCode(); }
}
