// Stand-in for Bukkit's Player: the UUID comes from the name; messages are kept and printed.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.InventoryHolder;

public class Player extends HumanEntity implements CommandSender, InventoryHolder {
    public final List<String> messages = new ArrayList<>();
    public Location location = new Location(0, 64, 0);
    private final boolean op;

    public Player(String name, World world, boolean op) {
        super(name, world);
        this.op = op;
    }

    /**
     * The UUID is fixed by the name bytes, not taken from the account as in Bukkit.
     */
    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(getName().getBytes()); }

    public String getDisplayName() { return getName(); }

    public Location getLocation() { return location; }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + getName() + "] " + message);
    }

    public boolean hasPermission(String permission) {
        return op || Boolean.TRUE.equals(Bukkit.getServer().permissions.get(permission));
    }
}
