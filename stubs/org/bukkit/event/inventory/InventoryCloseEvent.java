// Stand-in for Bukkit's InventoryCloseEvent.
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;

/**
 * Has no closing player, unlike Bukkit's.
 */
public class InventoryCloseEvent extends InventoryEvent {
    public InventoryCloseEvent(Inventory inventory) { super(inventory); }
}
