// Stand-in for Forge's net.minecraftforge.eventbus.api.IEventBus: only what the mod and the host call (see README).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Handler for the event type named by the consumer's parameter. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** A Class registers its static @SubscribeEvent methods, an object its instance ones. */
    void register(Object target);

    /** Runs every matching handler; true when the event ended canceled. */
    boolean post(Event event);
}
