// The host's event bus behind IEventBus (MOD bus and MinecraftForge.EVENT_BUS).
package host;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Event> handler, Set<Class<?>> rejected) {
        Listener(Class<?> type, Consumer<Event> handler) {
            this(type, handler, new HashSet<>());
        }
    }

    public final String name;
    private final List<Listener> listeners = new ArrayList<>();

    public EventBus(String name) {
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Event> void addListener(Consumer<T> listener) {
        // The event type of a lambda can't be read back; a handler of another type is skipped
        // when the lambda's own cast fails (see post).
        listeners.add(new Listener(null, (Consumer<Event>) listener));
    }

    public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
        listeners.add(new Listener(type, e -> listener.accept(type.cast(e))));
    }

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> c = statics ? (Class<?>) target : target.getClass();
        for (Method m : c.getDeclaredMethods()) {
            // A @SubscribeEvent method with the wrong parameters is skipped silently here, whereas
            // Forge's bus throws an IllegalArgumentException.
            if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != statics
                    || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                continue;
            }
            m.setAccessible(true);
            Object self = statics ? null : target;
            listeners.add(new Listener(m.getParameterTypes()[0], e -> {
                try {
                    m.invoke(self, e);
                } catch (InvocationTargetException ex) {
                    Throwable t = ex.getCause();
                    if (t instanceof RuntimeException r) throw r;
                    if (t instanceof Error er) throw er;
                    throw new RuntimeException(t);
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                }
            }));
        }
    }

    @Override
    public boolean post(Event event) {
        // Listeners run in the order they were added, with no priorities, and a listener still
        // gets the event after an earlier one cancels it; Forge sorts listeners by EventPriority
        // and by default skips cancelled events.
        for (Listener l : new ArrayList<>(listeners)) {
            if (l.type != null) {
                if (l.type.isInstance(event)) l.handler.accept(event);
                continue;
            }
            if (l.rejected.contains(event.getClass())) continue;
            try {
                l.handler.accept(event);
            } catch (ClassCastException ex) {
                // Thrown by the lambda's own parameter cast: this handler takes another event type.
                StackTraceElement[] st = ex.getStackTrace();
                if (st.length == 0 || !(st[0].getClassName().equals(EventBus.class.getName())
                        || st[0].getClassName().contains("$$Lambda"))) {
                    throw ex;
                }
                l.rejected.add(event.getClass());
            }
        }
        return event.isCanceled();
    }
}
