/*
 * Static access to the plugin's configuration: the constructor must run once before any getter,
 * storing the plugin and writing the default config file if none exists. Message lookups read
 * under "Messages." and turn '&' colour codes into chat colours.
 */
package com.garvira.skyhighlevels;

import java.util.List;

import org.bukkit.ChatColor;

public class Config 
{
    private static Main main;

    public Config(Main main) 
    {
        Config.main = main;

        main.saveDefaultConfig();
    }

    public static int getInt(String path) 
    {
        return main.getConfig().getInt(path);
    }
    
    public static double getDouble(String path)
    {
        return main.getConfig().getDouble(path);
    }
    
    public static boolean getBoolean(String path) 
    {
        return main.getConfig().getBoolean(path);
    }
    
    public static List<String> getList(String path)
    {
        return main.getConfig().getStringList(path);
    }
    
    public static String getString(String path)
    {
        return main.getConfig().getString(path);
    }
    
    public static Boolean exists(String path)
    {
        return main.getConfig().contains(path);
    }

    public static String getMessage(String messagename) 
    {
        // For example getMessage("NoPermission") reads Messages.NoPermission, and "&cNo" becomes
        // red "No".
        return ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("Messages." + messagename));
    }
    
    public static String getRewardMessage(String path)
    {
        return ChatColor.translateAlternateColorCodes('&', main.getConfig().getString(path));
    }

    public static void reload()
    {
        // Goes through Main.instance rather than the stored field.
        Main.instance.reloadConfig();
    }
}
