/*
 * Shows a viewer their progress as a 9-slot inventory of consecutive levels: reached levels as
 * emerald blocks, the next level as gold with a progress percentage, later levels as redstone,
 * each with optional reward lore. Level and xp come from the maps on Main.instance, defaulting to
 * 1 and 0. Each instance registers itself as a listener when built, cancels clicks and drags in
 * its inventory, redraws with a shifted window when scrolling is allowed, and unregisters itself
 * on close.
 */
package com.garvira.skyhighlevels;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class LevelMenu implements Listener 
{
    /**
     * Compared against each event's inventory so the handlers act only on this menu.
     */
    public Inventory inv;
    // Blocks: Redstone (Locked) Emerald (Unlocked) Gold (Current)
    private int offset;

    public LevelMenu(Player viewer){
        Bukkit.getPluginManager().registerEvents(this,Main.instance);
        inv = Bukkit.createInventory(viewer, 9, "Level");
        this.offset = 0;
        this.initializeItems(viewer);
    }

    public void initializeItems(Player viewer)
    {
        inv.clear();
        HashMap<Integer,String> rewards = new HashMap<Integer,String>();
        // Rebuilt on every redraw: each level up to MaxLevel with a Rewards.LevelN section keeps
        // its translated RewardName; with MaxLevel 0 the map stays empty.
        for (int i = 1; i <= Config.getInt("MaxLevel"); i++)
        {
            if (Config.exists("Rewards.Level" + String.valueOf(i)))
            {
                String name = Config.getRewardMessage("Rewards.Level" + i + ".RewardName");
                rewards.put(i, name);
            }
        }
        
        int level = 1;
        if (Main.instance.level.containsKey(viewer.getUniqueId()))
            level = Main.instance.level.get(viewer.getUniqueId());
            
        int xp = 0;
        if (Main.instance.xp.containsKey(viewer.getUniqueId()))
            xp = Main.instance.xp.get(viewer.getUniqueId());
        
        // Slot i shows level - 3 + i + offset, so with offset 0 the slots run from level-3 to
        // level+5 and slot 4 holds the next level.
        for (int i = 0; i < 9; i++)
        {
            // keep the shown range between level 1 and MaxLevel
            while (level-3+i+offset <= 0) 
            {
                // Raises offset until the slot shows at least level 1; at level 1 offset reaches
                // 3, so slots show 1 to 9 with the next level in slot 1.
                offset++;
            }
            // Caps the last slot, level + 5 + offset, at MaxLevel: with MaxLevel 20 and level 18
            // offset drops to -3, showing 12 to 20 with the next level in slot 7.
            while (level+5+offset > Config.getInt("MaxLevel"))
            {
                offset--;
            }
            // This is the slot showing level + 1, since level - 3 + i + offset equals level + 1
            // when i is 4 - offset.
            if (i == 4-offset)
            {
                // next level
                //percentage
                int percent = Math.round(xp / (float)level);
                // By default the percentage is xp divided by the level, rounded, e.g. 250 xp at
                // level 5 gives 50; with LinearXP it is xp over LinearXPAmount times 100, e.g. 30
                // of 200 gives 15.
                if (Config.getBoolean("LinearXP"))
                {
                    percent = Math.round(((float)xp / Config.getInt("LinearXPAmount")) * 100);
                }
                if (rewards.containsKey(level+1))
                    inv.setItem(i, createGuiItem(ChatColor.RESET + "Level " + String.valueOf(level+1) + ChatColor.YELLOW + " " + percent + "%",2, rewards.get(level+1)));
                else
                    inv.setItem(i, createGuiItem(ChatColor.RESET + "Level " + String.valueOf(level+1) + ChatColor.YELLOW + " " + percent + "%",2, ""));
            } else if (i < 4-offset)
            {
                if (rewards.containsKey(level-3+i+offset))
                    inv.setItem(i, createGuiItem(ChatColor.RESET + "Level " + String.valueOf(level - 3 + i +offset) + ChatColor.GREEN + " 100%",1, rewards.get(level-3+i+offset)));
                else
                    inv.setItem(i, createGuiItem(ChatColor.RESET + "Level " + String.valueOf(level - 3 + i +offset) + ChatColor.GREEN + " 100%",1, ""));
            } else 
            {
                if (rewards.containsKey(level-3+i+offset))
                    inv.setItem(i, createGuiItem(ChatColor.RESET + "Level " + String.valueOf(level - 3 + i +offset) + ChatColor.RED + " 0%",3, rewards.get(level-3+i+offset)));
                else
                    inv.setItem(i, createGuiItem(ChatColor.RESET + "Level " + String.valueOf(level - 3 + i +offset) + ChatColor.RED + " 0%",3, ""));
            }
            
        }
    }

    public ItemStack createGuiItem(String name, int state, String reward)
    {
        //1 = unlocked, 2 = current, 3 = inaccessible
        ItemStack item = new ItemStack(Material.REDSTONE_BLOCK, 1);
        if (state == 1)
        {
            item = new ItemStack(Material.EMERALD_BLOCK, 1);
        } else if (state == 2)
        {
            item = new ItemStack(Material.GOLD_BLOCK,1);
        }
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        // Lore is set only when EnableRewards is true, and an empty reward string becomes "No
        // rewards".
        if (Config.getBoolean("EnableRewards"))
        {
            List<String> lore = new ArrayList<String>();
            if (!reward.equals(""))
            {
                lore.add(ChatColor.GRAY + reward);
            } else {
                lore.add(ChatColor.GRAY + "No rewards");
            }
            meta.setLore(lore);
        }
        item.setItemMeta(meta);
        return item;
    }

    public void openInventory(HumanEntity ent) {
        ent.openInventory(inv);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e){
        // Every click reported against this inventory is cancelled at the end, so items cannot be
        // moved out.
        if (e.getInventory().equals(inv)) {
            if (e.getWhoClicked() instanceof Player)
            {
                if (Config.getBoolean("AllowGUIScrolling"))
                {
                    // Slots 8 and 7 move the window forward by 2 and 1, slots 0 and 1 back by 2
                    // and 1; the clamps in initializeItems pull the offset back into range on the
                    // redraw.
                    if (e.getSlot() == 8)
                    {
                        offset+=2;
                        this.initializeItems((Player)e.getWhoClicked());
                    }
                    if (e.getSlot() == 0)
                    {
                        offset-=2;
                        this.initializeItems((Player)e.getWhoClicked());
                    }
                    if (e.getSlot() == 7)
                    {
                        offset+=1;
                        this.initializeItems((Player)e.getWhoClicked());
                    }
                    if (e.getSlot() == 1)
                    {
                        offset-=1;
                        this.initializeItems((Player)e.getWhoClicked());
                    }
                }
            }
            e.setCancelled(true);
        }
    }
    
    @EventHandler
    public void onInventoryDrag(InventoryDragEvent e){
        if (e.getInventory().equals(inv)) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent e){
        if (e.getInventory().equals(inv)) {
            // Removes this instance's handlers, so a menu built for one /level call stops
            // receiving events after it closes.
            HandlerList.unregisterAll(this);
        }
    }
}
