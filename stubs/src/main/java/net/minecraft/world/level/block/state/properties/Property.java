// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.Property: only what the mod calls (see README).
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> type;
    private final List<T> values;

    protected Property(String name, Class<T> type, List<T> values) {
        if (values.isEmpty()) throw new IllegalArgumentException("Property " + name + " has no values");
        this.name = name;
        this.type = type;
        this.values = List.copyOf(values);
    }

    public String m_61708_() {
        return name;
    }

    public Class<T> m_61709_() {
        return type;
    }

    /** All values in their fixed order; the canonical instances. */
    public List<T> m_6908_() {
        return values;
    }

    /** Serialised name of one value. */
    public abstract String m_6940_(T value);

    @Override
    public String toString() {
        return name + values;
    }
}
