// Stand-in for Minecraft's net.minecraft.core.MappedRegistry: a plain map-backed Registry for the host (see README).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public class MappedRegistry<T> implements Registry<T> {
    private final List<T> byId = new ArrayList<>();
    private final Map<T, Integer> ids = new IdentityHashMap<>();
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();
    private final Map<String, T> byKey = new LinkedHashMap<>();

    /**
     * Registering works at any time here, because this stub has no freeze step; Minecraft's
     * registry throws IllegalStateException on any write once it has been frozen.
     */
    @Override
    public synchronized void register(ResourceLocation id, T value) {
        if (byKey.containsKey(id.toString())) throw new IllegalStateException("Duplicate registration " + id);
        if (ids.containsKey(value)) throw new IllegalStateException("Value registered twice: " + id);
        ids.put(value, byId.size());
        byId.add(value);
        keys.put(value, id);
        byKey.put(id.toString(), value);
    }

    @Override
    public synchronized int m_7447_(T value) {
        Integer id = ids.get(value);
        return id == null ? -1 : id;
    }

    @Override
    public synchronized @Nullable ResourceLocation getKey(T value) {
        return keys.get(value);
    }

    @Override
    public synchronized @Nullable T get(ResourceLocation id) {
        return byKey.get(id.toString());
    }

    @Override
    public synchronized boolean containsKey(ResourceLocation id) {
        return byKey.containsKey(id.toString());
    }

    @Override
    public synchronized Iterator<T> iterator() {
        return List.copyOf(byId).iterator();
    }
}
