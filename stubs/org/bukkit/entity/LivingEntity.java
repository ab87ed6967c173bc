// Stand-in for Bukkit's LivingEntity.
package org.bukkit.entity;

import org.bukkit.World;

public class LivingEntity extends Entity {
    public Player killer;

    public LivingEntity(World world, Player killer) {
        super(world);
        this.killer = killer;
    }

    public Player getKiller() { return killer; }
}
