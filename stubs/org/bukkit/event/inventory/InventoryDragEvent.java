// Stand-in for Bukkit's InventoryDragEvent.
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;

/**
 * Has no dragged slots or items.
 */
public class InventoryDragEvent extends InventoryEvent {
    public InventoryDragEvent(Inventory inventory) { super(inventory); }
}
