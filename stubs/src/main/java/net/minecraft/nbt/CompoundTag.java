// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag: only what the mod calls (see README).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    /**
     * Keys keep their insertion order here, so m_128431_, copy and toString list entries in the
     * order they were put; Minecraft's compound tag is backed by a plain hash map with no set
     * order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override public byte getId() { return TAG_COMPOUND; }

    @Override
    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v.copy()));
        return c;
    }

    public Set<String> m_128431_() { return tags.keySet(); }

    public Tag m_128365_(String key, Tag value) {
        if (value == null) throw new NullPointerException("Invalid null NBT value with key " + key);
        return tags.put(key, value);
    }

    public Tag m_128423_(String key) { return tags.get(key); }

    public boolean m_128441_(String key) { return tags.containsKey(key); }

    public boolean m_128425_(String key, int type) {
        Tag t = tags.get(key);
        if (t == null) return false;
        return t.getId() == type || type == TAG_ANY_NUMERIC && t instanceof NumericTag;
    }

    public void m_128473_(String key) { tags.remove(key); }

    public boolean m_128456_() { return tags.isEmpty(); }

    private Number num(String key) {
        return tags.get(key) instanceof NumericTag n ? n.getAsNumber() : 0;
    }

    public void m_128405_(String key, int v) { tags.put(key, new IntTag(v)); }
    public int m_128451_(String key) { return num(key).intValue(); }
    public void m_128356_(String key, long v) { tags.put(key, new LongTag(v)); }
    public long m_128454_(String key) { return num(key).longValue(); }
    public void m_128350_(String key, float v) { tags.put(key, new FloatTag(v)); }
    public float m_128457_(String key) { return num(key).floatValue(); }
    public void m_128347_(String key, double v) { tags.put(key, new DoubleTag(v)); }
    public double m_128459_(String key) { return num(key).doubleValue(); }
    public void m_128344_(String key, byte v) { tags.put(key, new ByteTag(v)); }
    public byte m_128445_(String key) { return num(key).byteValue(); }
    public void m_128379_(String key, boolean v) { tags.put(key, new ByteTag((byte) (v ? 1 : 0))); }
    public boolean m_128471_(String key) { return num(key).byteValue() != 0; }

    public void m_128359_(String key, String v) { tags.put(key, new StringTag(v)); }
    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag s ? s.getAsString() : "";
    }

    public void m_128385_(String key, int[] v) { tags.put(key, new IntArrayTag(v)); }
    public int[] m_128465_(String key) {
        return tags.get(key) instanceof IntArrayTag a ? a.getAsIntArray() : new int[0];
    }

    public void m_128382_(String key, byte[] v) { tags.put(key, new ByteArrayTag(v)); }
    public byte[] m_128463_(String key) {
        return tags.get(key) instanceof ByteArrayTag a ? a.getAsByteArray() : new byte[0];
    }

    public void m_128362_(String key, UUID id) {
        long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
        m_128385_(key, new int[] {(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo});
    }

    public boolean m_128403_(String key) {
        return tags.get(key) instanceof IntArrayTag a && a.getAsIntArray().length == 4;
    }

    public UUID m_128342_(String key) {
        int[] a = m_128465_(key);
        if (a.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.m_7264_() == elementType)) return l;
        return new ListTag();
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("{");
        tags.forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(k).append(':').append(v));
        return b.append('}').toString();
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
}
