// Stand-in for Minecraft's net.minecraft.nbt.StringTag: a stored string (see README).
package net.minecraft.nbt;

public class StringTag implements Tag {
    private final String value;

    public StringTag(String value) { this.value = value; }

    @Override public byte getId() { return TAG_STRING; }
    @Override public Tag copy() { return this; }
    @Override public String getAsString() { return value; }
    /**
     * Only double quotes are escaped here, while Minecraft's string tag also escapes backslashes.
     */
    @Override public String toString() { return '"' + value.replace("\"", "\\\"") + '"'; }
    @Override public boolean equals(Object o) { return o instanceof StringTag s && s.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
}
