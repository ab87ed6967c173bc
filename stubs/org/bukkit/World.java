// Stand-in for Bukkit's World.
package org.bukkit;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;

public class World {
    private final String name;

    public World(String name) { this.name = name; }

    public String getName() { return name; }

    /**
     * Always makes a Firework and ignores the location, whereas Bukkit spawns the requested type
     * there.
     */
    public <T extends Entity> T spawn(Location location, Class<T> type) { return type.cast(new Firework(this)); }
}
