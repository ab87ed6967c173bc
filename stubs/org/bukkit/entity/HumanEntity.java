// Stand-in for Bukkit's HumanEntity: an inventory that it opens prints slot by slot.
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.inventory.Inventory;

public class HumanEntity extends LivingEntity {
    private final String name;
    public Inventory open;

    public HumanEntity(String name, World world) {
        super(world, null);
        this.name = name;
    }

    public String getName() { return name; }

    public void openInventory(Inventory inventory) {
        open = inventory;
        inventory.viewer = this;
        for (int slot = 0; slot < inventory.items.length; slot++)
            inventory.show(slot);
    }
}
