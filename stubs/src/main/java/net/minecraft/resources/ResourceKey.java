// Stand-in for Minecraft's net.minecraft.resources.ResourceKey: an id inside a registry (see README).
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;

public class ResourceKey<T> {
    private static final Map<String, ResourceKey<?>> KEYS = new ConcurrentHashMap<>();
    private static final ResourceLocation ROOT = new ResourceLocation("minecraft", "root");

    private final ResourceLocation registry;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<T> of(ResourceLocation registry, ResourceLocation location) {
        return (ResourceKey<T>) KEYS.computeIfAbsent(registry + " / " + location, k -> new ResourceKey<>(registry, location));
    }

    /** create(registryKey, location): a key for an entry of that registry. */
    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation location) {
        return of(registryKey.location, location);
    }

    /** createRegistryKey(location): the key naming a registry. */
    public static <T> ResourceKey<Registry<T>> m_135788_(ResourceLocation location) {
        return of(ROOT, location);
    }

    /** location. */
    public ResourceLocation m_135782_() { return location; }

    /** registry. */
    public ResourceLocation registry() { return registry; }

    @Override public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
}
