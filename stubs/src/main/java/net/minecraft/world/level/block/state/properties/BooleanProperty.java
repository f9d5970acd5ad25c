// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BooleanProperty: only what the mod calls (see README).
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class BooleanProperty extends Property<Boolean> {
    private BooleanProperty(String name) {
        super(name, Boolean.class, List.of(Boolean.FALSE, Boolean.TRUE));
    }

    public static BooleanProperty m_61465_(String name) {
        return new BooleanProperty(name);
    }

    @Override
    public String m_6940_(Boolean value) {
        return value.toString();
    }
}
