// Stand-in for Bukkit's Inventory: holds its items; a change while it is open prints the slot.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.entity.HumanEntity;

public class Inventory {
    public final ItemStack[] items;
    public HumanEntity viewer;
    private final String title;

    public Inventory(int size, String title) {
        items = new ItemStack[size];
        this.title = title;
    }

    public void clear() { Arrays.fill(items, null); }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
        if (viewer != null)
            show(slot);
    }

    public void show(int slot) { System.out.println("[" + viewer.getName() + "] " + title + " slot " + slot + ": " + items[slot]); }
}
