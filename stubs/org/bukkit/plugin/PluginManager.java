// Stand-in for Bukkit's PluginManager: an event reaches each @EventHandler whose parameter type it is.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    public final List<Listener> listeners = new ArrayList<>();

    /**
     * Only PlaceholderAPI counts as enabled, whatever is installed.
     */
    public boolean isPluginEnabled(String name) { return name.equals("PlaceholderAPI"); }

    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }

    public void callEvent(Event event) {
        for (Listener listener : new ArrayList<>(listeners))
            for (Method handler : listener.getClass().getMethods())
                if (handler.isAnnotationPresent(EventHandler.class) && handler.getParameterTypes()[0].isInstance(event)) {
                    try {
                        handler.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        // A failing handler stops dispatch, while Bukkit logs it and continues.
                        throw new RuntimeException(e);
                    }
                }
    }
}
