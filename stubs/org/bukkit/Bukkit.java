// Stand-in for Bukkit's static entry point, handing on to the one stand-in Server.
package org.bukkit;

import java.util.Arrays;
import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Bukkit {
    static Server server;

    public static Server getServer() { return server; }

    public static PluginManager getPluginManager() { return server.pluginManager; }

    public static BukkitScheduler getScheduler() { return server.scheduler; }

    public static Collection<Player> getOnlinePlayers() { return server.players.values(); }

    /**
     * Finds only an exact, case-insensitive name, whereas Bukkit also accepts the start of a name.
     */
    public static Player getPlayer(String name) { return server.players.get(name.toLowerCase()); }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) { return new Inventory(size, title); }

    public static void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        PluginCommand command = server.commands.get(words[0]);
        // An unknown command is only echoed to the sender as "ran /...", whereas Bukkit would look
        // for a vanilla command and run it.
        if (command == null)
            sender.sendMessage("ran /" + line);
        else
            command.executor.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
