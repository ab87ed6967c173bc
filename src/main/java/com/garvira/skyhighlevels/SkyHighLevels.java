/*
 * Exposes a player's level and XP progress to PlaceholderAPI under the skyhigh identifier, reading
 * the maps on Main.instance directly. Requirements are recomputed with the same rule and config
 * keys as levelUp, so the displayed values match when a level-up will happen.
 */
package com.garvira.skyhighlevels;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

public class SkyHighLevels extends PlaceholderExpansion {
	
    /**
     * Used only for plugin metadata; player data comes through Main.instance.
     */
    private Main plugin;
  
    public SkyHighLevels(Main plugin) {
        this.plugin = plugin;
    }
  
    @Override
    public boolean persist() {
        // Keeps the expansion registered when PlaceholderAPI reloads its expansions.
        return true;
    }
    
   
    @Override
    public boolean canRegister() { 
    	return true;
    }
    
    @Override
    public String getAuthor() {
        // Renders the author list in List.toString form, with surrounding brackets.
        return plugin.getDescription().getAuthors().toString();
    }

    @Override
    public String getIdentifier() {
        return "skyhigh";
    }

    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    /**
     * Returns null for any identifier not handled below, which PlaceholderAPI treats as an unknown
     * placeholder; a request without a player gets an empty string.
     */
    public String onPlaceholderRequest(Player p, String identifier) {
    	if (p == null){
    		return "";
    	}
    
    	// A missing level entry is shown as 1, matching the default levelUp uses.
    	if (identifier.equals("level")) {
    		if (Main.instance.level.containsKey(p.getUniqueId()))
    			return String.valueOf(Main.instance.level.get(p.getUniqueId()));
    		else
    			return String.valueOf(1);    
    	}
    	
    	if (identifier.equals("xp_until_level_up")) {
    		//setting this up to work with linear xp levels
    		int reqxp = 100;
    		if (Main.instance.level.containsKey(p.getUniqueId()))
        		reqxp = 100 * Main.instance.level.get(p.getUniqueId());
    		
    		if (Config.getBoolean("LinearXP"))
    			reqxp = Config.getInt("LinearXPAmount");
    		
    		// With no XP entry the answer is 100, even when LinearXP is on.
    		if (!Main.instance.xp.containsKey(p.getUniqueId()))
    			return "100";
    		
    		if (!Main.instance.level.containsKey(p.getUniqueId()))
    			return String.valueOf(reqxp - Main.instance.xp.get(p.getUniqueId()));
    		
    		// At or above MaxLevel, or when the remaining amount is zero or less, "Max" is shown.
    		if (Main.instance.level.get(p.getUniqueId()) < Config.getInt("MaxLevel")){
    			if ((reqxp - Main.instance.xp.get(p.getUniqueId())) > 0)
    				return String.valueOf(reqxp - Main.instance.xp.get(p.getUniqueId()));
    			else
    				return "Max";
    		}else {
    			return "Max"; 
    		}
    	}
    	
    	if (identifier.equals("required_xp")) {
    		int reqxp = 100;
    		if (Main.instance.level.containsKey(p.getUniqueId()))
    			reqxp = 100 * Main.instance.level.get(p.getUniqueId());
    		
    		if (Config.getBoolean("LinearXP"))
    			reqxp = Config.getInt("LinearXPAmount");
    		
    		// Only a stored level at or above MaxLevel shows "Max"; a missing level shows the
    		// level 1 requirement.
    		if (!Main.instance.level.containsKey(p.getUniqueId()) || Main.instance.level.get(p.getUniqueId()) < Config.getInt("MaxLevel"))
    			return String.valueOf(reqxp);
    		else
    			return "Max";
    	}
    	
    	if (identifier.equals("xp")) {
    		if (Main.instance.xp.containsKey(p.getUniqueId()))
    			return String.valueOf(Main.instance.xp.get(p.getUniqueId()));
    		else
    			return String.valueOf(0);    
    	}
    	
    	if (identifier.equals("percentage")) {
    		if (Main.instance.xp.containsKey(p.getUniqueId())) {
    			
    			if (Main.instance.level.containsKey(p.getUniqueId())) {
    				// Since the non-linear requirement is 100 times the level, XP divided by level
    				// equals the percentage; for example, level 4 with 200 XP gives 50.
    				int percent = Math.round((float) Main.instance.xp.get(p.getUniqueId()) / Main.instance.level.get(p.getUniqueId()));
    				
    				if (Config.getBoolean("LinearXP"))
    					percent = Math.round((float) Main.instance.xp.get(p.getUniqueId()) / Config.getInt("LinearXPAmount") * 100.0F);
    				
    				return String.valueOf(percent);
    			}else {
    				// Without a level the requirement is 100, so the raw XP already is the
    				// percentage.
    				return String.valueOf(Main.instance.xp.get(p.getUniqueId()));
    			}
    		}else {
    			return String.valueOf(0);
    		}  
    	}
        
        return null;
    }

}
