// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistry: a view over the map-backed vanilla Registry.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final Registry<V> registry;

    ForgeRegistry(ResourceLocation name, Registry<V> registry) {
        this.name = name;
        this.registry = registry;
    }

    @Override
    public ResourceLocation getRegistryName() {
        return name;
    }

    /** The vanilla registry holding the entries. */
    public Registry<V> vanilla() {
        return registry;
    }

    @Override
    public void register(ResourceLocation key, V value) {
        registry.register(key, value);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return registry.getKey(value);
    }

    @Override
    public V getValue(ResourceLocation key) {
        return registry.get(key);
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        return registry.containsKey(key);
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        // Builds a new modifiable set on each call, and getValues a new list, where Forge returns
        // unmodifiable views.
        Set<ResourceLocation> keys = new LinkedHashSet<>();
        for (V v : registry) keys.add(registry.getKey(v));
        return keys;
    }

    @Override
    public Collection<V> getValues() {
        List<V> out = new ArrayList<>();
        registry.forEach(out::add);
        return out;
    }

    @Override
    public Iterator<V> iterator() {
        return registry.iterator();
    }
}
