// Stand-in for Bukkit's Firework: prints its effects when its meta is set.
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.inventory.meta.FireworkMeta;

public class Firework extends Entity {
    private FireworkMeta meta = new FireworkMeta();

    public Firework(World world) { super(world); }

    public FireworkMeta getFireworkMeta() { return meta; }

    public void setFireworkMeta(FireworkMeta meta) {
        this.meta = meta;
        System.out.println("[" + getWorld().getName() + "] firework " + meta.effects);
    }
}
