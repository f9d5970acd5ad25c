// Stand-in for Forge's net.minecraftforge.network.NetworkRegistry: only what the mod calls (see README).
package net.minecraftforge.network;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    /**
     * Public here, unlike Forge's private channel table, so every channel made stays readable.
     */
    public static final Map<ResourceLocation, SimpleChannel> CHANNELS = new LinkedHashMap<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> protocolVersion,
                                                 Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        if (CHANNELS.containsKey(name)) throw new IllegalArgumentException("Network channel " + name + " already registered");
        SimpleChannel ch = new SimpleChannel(name, protocolVersion.get(), clientAccepts, serverAccepts);
        CHANNELS.put(name, ch);
        return ch;
    }
}
