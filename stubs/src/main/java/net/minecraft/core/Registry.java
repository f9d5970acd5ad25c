// Stand-in for Minecraft's net.minecraft.core.Registry: only what the mod calls (see README).
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public interface Registry<T> extends Iterable<T> {
    /** Numeric id in registration order, -1 if absent. */
    int m_7447_(T value);

    // Host-facing: the Forge registries fill and read the registry through these.
    void register(ResourceLocation id, T value);

    @Nullable ResourceLocation getKey(T value);

    @Nullable T get(ResourceLocation id);

    boolean containsKey(ResourceLocation id);
}
