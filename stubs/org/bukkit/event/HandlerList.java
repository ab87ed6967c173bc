// Stand-in for Bukkit's HandlerList: unregistering drops the listener from the one PluginManager.
package org.bukkit.event;

import org.bukkit.Bukkit;

public class HandlerList {
    public static void unregisterAll(Listener listener) { Bukkit.getPluginManager().listeners.remove(listener); }
}
