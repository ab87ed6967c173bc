// Stand-in for the server's console: starts the plugin, then turns each line of standard input into what a player or the console does.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;

public class Console {
    public final Server server;

    public Console(File folder) throws ReflectiveOperationException {
        server = new Server(folder);
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(new File("."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                console.line(line.trim());
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        console.server.plugin.onDisable();
    }

    public void line(String line) {
        String[] w = line.split(" +");
        Player player = Bukkit.getPlayer(w[0]);
        PluginManager events = server.pluginManager;
        if (w[0].equals("join")) {
            // Joining only adds the player to the map. No join event is fired, as a real server
            // would.
            Player joined = new Player(w[1], new World(w.length > 2 && !w[2].equals("op") ? w[2] : "world"), w[w.length - 1].equals("op"));
            server.players.put(w[1].toLowerCase(), joined);
        } else if (player == null || w.length < 2)
            Bukkit.dispatchCommand(server.console, line);
        else if (w[1].startsWith("/"))
            Bukkit.dispatchCommand(player, line.substring(line.indexOf('/') + 1));
        else if (w[1].equals("break"))
            events.callEvent(new BlockBreakEvent(player));
        else if (w[1].equals("place"))
            events.callEvent(new BlockPlaceEvent(player));
        else if (w[1].equals("kill") && w[2].equals("mob"))
            events.callEvent(new EntityDeathEvent(new LivingEntity(player.getWorld(), player)));
        else if (w[1].equals("kill")) {
            Player dead = Bukkit.getPlayer(w[2]);
            dead.killer = player;
            events.callEvent(new PlayerDeathEvent(dead));
        } else if (w[1].equals("move")) {
            PlayerMoveEvent move = new PlayerMoveEvent(player, player.location, new Location(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])));
            events.callEvent(move);
            if (!move.isCancelled())
                player.location = move.getTo();
        } else if (w[1].equals("click") || w[1].equals("drag")) {
            Event event = w[1].equals("drag") ? new InventoryDragEvent(player.open) : new InventoryClickEvent(player, player.open, Integer.parseInt(w[2]));
            events.callEvent(event);
            if (event.isCancelled())
                System.out.println("[" + player.getName() + "] " + w[1] + " cancelled");
        } else if (w[1].equals("tab")) {
            PluginCommand command = server.commands.get(w[2]);
            System.out.println("[" + player.getName() + "] " + command.tabCompleter.onTabComplete(player, command, w[2], Arrays.copyOfRange(w, 3, w.length)));
        } else if (w[1].equals("papi"))
            System.out.println("[" + player.getName() + "] " + PlaceholderAPI.setPlaceholders(player, line.substring(line.indexOf("papi ") + 5)));
        else
            Bukkit.dispatchCommand(server.console, line);
        // The scheduler advances only here, once per input line, not on a clock as on a real
        // server.
        server.scheduler.tick();
    }
}
