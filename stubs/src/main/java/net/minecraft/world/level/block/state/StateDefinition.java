// Stand-in for Minecraft's net.minecraft.world.level.block.state.StateDefinition: only what the mod calls (see README).
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.world.level.block.state.properties.Property;

/** Every combination of the owner's property values, built once. */
public class StateDefinition<O, S> {
    private final List<Property<?>> properties;
    private final List<S> states;
    private final Map<Map<Property<?>, Comparable<?>>, S> index = new HashMap<>();

    private StateDefinition(O owner, List<Property<?>> properties, BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
        this.properties = List.copyOf(properties);
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> p : properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos)
                for (Comparable<?> v : p.m_6908_()) {
                    Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                    m.put(p, v);
                    next.add(m);
                }
            combos = next;
        }
        List<S> built = new ArrayList<>();
        for (Map<Property<?>, Comparable<?>> c : combos) {
            Map<Property<?>, Comparable<?>> values = java.util.Collections.unmodifiableMap(c);
            S s = factory.apply(owner, values);
            index.put(values, s);
            built.add(s);
        }
        this.states = List.copyOf(built);
    }

    public S m_61090_() {
        return states.get(0);
    }

    public List<S> m_61056_() {
        return states;
    }

    /** The canonical state holding exactly these values, or null. */
    public S find(Map<Property<?>, Comparable<?>> values) {
        return index.get(values);
    }

    public static class Builder<O, S> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        /**
         * Rejects only a repeated name, where the game also rejects property names outside
         * lowercase letters, digits and underscores, and properties with fewer than two values.
         */
        public Builder<O, S> m_61104_(Property<?>... props) {
            for (Property<?> p : props) {
                if (properties.containsKey(p.m_61708_()))
                    throw new IllegalArgumentException(owner + " has the property " + p.m_61708_() + " twice");
                properties.put(p.m_61708_(), p);
            }
            return this;
        }

        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            // Properties keep the order they were added in, so m_61056_ lists states in that
            // order, where the game sorts properties by name before building the states.
            return new StateDefinition<>(owner, new ArrayList<>(properties.values()), factory);
        }
    }
}
