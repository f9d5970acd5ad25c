// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.IntegerProperty: only what the mod calls (see README).
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.List;

public class IntegerProperty extends Property<Integer> {
    private IntegerProperty(String name, List<Integer> values) {
        super(name, Integer.class, values);
    }

    public static IntegerProperty m_61631_(String name, int min, int max) {
        if (min < 0 || max <= min) throw new IllegalArgumentException("Bad range for " + name + ": " + min + ".." + max);
        List<Integer> values = new ArrayList<>();
        for (int i = min; i <= max; i++) values.add(i);
        return new IntegerProperty(name, values);
    }

    @Override
    public String m_6940_(Integer value) {
        return value.toString();
    }
}
