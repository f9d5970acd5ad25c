// Stand-in for Forge's net.minecraftforge.registries.DeferredRegister: only what the mod calls (see README).
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean seenRegisterEvent;

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> reg, String modid) {
        return new DeferredRegister<>(reg, modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        IForgeRegistry<B> reg = ForgeRegistries.byName(key.m_135782_());
        // Throws at once for an unknown registry name; Forge instead looks the registry up only
        // when its RegisterEvent fires.
        if (reg == null) throw new IllegalArgumentException("Unknown registry " + key.m_135782_());
        return new DeferredRegister<>(reg, modid);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> factory) {
        if (seenRegisterEvent) throw new IllegalStateException("Cannot register new entries after the registry event: " + name);
        ResourceLocation id = new ResourceLocation(modid, name);
        RegistryObject<I> ro = new RegistryObject<>(id);
        for (RegistryObject<T> old : entries.keySet()) {
            if (old.getId().equals(id)) throw new IllegalArgumentException("Duplicate registration " + name);
        }
        entries.put((RegistryObject<T>) ro, factory);
        return ro;
    }

    /** Attaches to the MOD bus: the entries are created when the loader posts this registry's RegisterEvent. */
    public void register(IEventBus bus) {
        bus.addListener((RegisterEvent e) -> {
            if (e.getForgeRegistry() == registry) addEntries();
        });
    }

    private void addEntries() {
        seenRegisterEvent = true;
        for (Map.Entry<RegistryObject<T>, Supplier<? extends T>> e : entries.entrySet()) {
            T value = e.getValue().get();
            if (value == null) throw new NullPointerException("Supplier returned null for " + e.getKey().getId());
            registry.register(e.getKey().getId(), value);
            e.getKey().bind(value);
        }
    }

    public Collection<RegistryObject<T>> getEntries() {
        // Returns a copy, where Forge returns a live unmodifiable view of the entries.
        return Collections.unmodifiableList(new ArrayList<>(entries.keySet()));
    }

    public IForgeRegistry<T> getRegistry() {
        return registry;
    }
}
