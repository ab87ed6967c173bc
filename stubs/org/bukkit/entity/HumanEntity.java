// Stand-in for Bukkit's HumanEntity: opening an inventory closes the one open before; it prints slot by slot.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.event.inventory.InventoryCloseEvent;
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
        if (open != null)
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(open));
        open = inventory;
        inventory.viewer = this;
        for (int slot = 0; slot < inventory.items.length; slot++)
            inventory.show(slot);
    }
}
