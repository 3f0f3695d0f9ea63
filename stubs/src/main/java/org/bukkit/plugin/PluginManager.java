// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/** Calls each handler whose parameter accepts the event, LOWEST to MONITOR, in registration order within one priority. */
public class PluginManager {
    private record Handler(Plugin plugin, Listener listener, Method method, EventHandler info) {}

    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        // Every class up the hierarchy is searched, private methods included, and bridge or
        // synthetic methods are not skipped. Bukkit takes the listener class's public methods,
        // inherited ones too, plus its own declared methods, and skips bridge and synthetic ones.
        for (Class<?> c = listener.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                EventHandler info = m.getAnnotation(EventHandler.class);
                if (info == null || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
                m.setAccessible(true);
                handlers.add(new Handler(plugin, listener, m, info));
            }
        }
        handlers.sort(Comparator.comparingInt(h -> h.info().priority().ordinal()));
    }

    public void callEvent(Event event) {
        for (Handler h : new ArrayList<>(handlers)) {
            if (!h.method().getParameterTypes()[0].isInstance(event)) continue;
            if (h.info().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                h.method().invoke(h.listener(), event);
            } catch (InvocationTargetException e) {
                h.plugin().getLogger().severe("Could not pass event " + event.getClass().getSimpleName() + " to "
                        + h.plugin().getName() + ": " + e.getCause());
                e.getCause().printStackTrace(System.out);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Drops the handlers of a disabled plugin. */
    public void unregisterAll(Plugin plugin) { handlers.removeIf(h -> h.plugin() == plugin); }
}
