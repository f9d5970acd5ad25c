// Stand-in for Minecraft's net.minecraft.nbt.ListTag: a list of tags of one type (see README).
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type = 0;

    @Override public byte getId() { return TAG_LIST; }

    /** Element type id (0 while empty). */
    public int m_7264_() { return type; }

    @Override
    public ListTag copy() {
        ListTag l = new ListTag();
        for (Tag t : list) l.add(t.copy());
        return l;
    }

    private void check(Tag t) {
        if (type == 0 || list.isEmpty()) type = t.getId();
        else if (t.getId() != type) throw new UnsupportedOperationException("Trying to add tag of type " + t.getId() + " to list of " + type);
    }

    @Override public Tag get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }
    @Override public Tag set(int i, Tag t) { check(t); return list.set(i, t); }
    @Override public void add(int i, Tag t) { check(t); list.add(i, t); }
    /**
     * The element type stays set after the last element is removed, so m_7264_ can report a type
     * for an empty list, while vanilla resets it to 0.
     */
    @Override public Tag remove(int i) { return list.remove(i); }

    public CompoundTag m_128728_(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    @Override public String toString() { return list.toString(); }
}
