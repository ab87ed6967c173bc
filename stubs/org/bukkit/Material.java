// Stand-in for Bukkit's Material.
package org.bukkit;

public enum Material { EMERALD_BLOCK, GOLD_BLOCK, REDSTONE_BLOCK }
