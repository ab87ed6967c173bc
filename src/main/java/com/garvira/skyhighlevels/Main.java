/*
 * Awards configurable XP to players for killing players and mobs, placing and breaking blocks, and
 * walking, then turns the stored XP into levels with optional fireworks, reward commands and
 * broadcasts. Each event handler adds its amount to the xp map and calls levelUp, which spends XP
 * one level at a time until what is left is below the next requirement. The xp and level maps are
 * loaded from data.db on enable and written back on disable, and the placeholder expansion reads
 * them through the static instance. levelDown works the other way, turning negative XP back into
 * lost levels.
 */
package com.garvira.skyhighlevels;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

    /**
     * XP held toward the next level, not lifetime XP, since levelUp subtracts each requirement it
     * spends; the handlers treat a missing entry as zero.
     */
    public HashMap<UUID, Integer> xp = new HashMap<UUID, Integer>();
    /**
     * Current level per player; a missing entry counts as level 1, which is why levelUp uses a
     * requirement of 100 for it and stores 2 on the first level-up.
     */
    public HashMap<UUID, Integer> level = new HashMap<UUID, Integer>();
    /**
     * Set first in onEnable so the placeholder expansion can reach the maps without holding a
     * reference.
     */
    public static Main instance;
    
    public static Data savedata;
    
    public void onEnable() {	
	    instance = this;
	    
	    new Config(this);
	    
	    // The expansion extends a PlaceholderAPI class, so it is registered only when that plugin
	    // is running.
	    if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
    		new SkyHighLevels(instance).register();
	    }
	    
	    Bukkit.getPluginManager().registerEvents(this, this);
	    getCommand("level").setExecutor(new Commands());
	    getCommand("level").setTabCompleter(new TabCompletion());
	    getCommand("skyxp").setExecutor(new Commands());
	    getCommand("skyxp").setTabCompleter(new TabCompletion());
	    
	    File data = new File(getDataFolder() + File.separator + "data.db");
	    
	    // When data.db exists, the loaded maps replace the empty ones; otherwise every player
	    // starts with no entries.
	    if (data.exists()) {
	    	savedata = Data.loadData(instance.getDataFolder().getPath() + File.separator + "data.db");
	    	xp = savedata.xp;
	    	level = savedata.level;
	    }
    }
    
    public void onDisable() {
    	// Writes whatever the maps hold at shutdown, which becomes the data loaded on the next
    	// enable.
    	new Data(xp, level).saveData(getDataFolder().getAbsolutePath() + "/data.db");
    }
  
    @EventHandler
    public void onKill(PlayerDeathEvent e) {
	    if (Config.getList("DisabledWorlds").contains(e.getEntity().getWorld().getName()))
	    	return;
	    if (!(e.getEntity().getKiller() instanceof Player))
	    	return;
	    if (!(e.getEntity() instanceof Player))
	    	return;
    	Player killer = e.getEntity().getKiller();
    
	    // Both branches grant the same amount; the else branch starts the total at that amount
	    // instead of adding to a missing value.
	    if (xp.containsKey(killer.getUniqueId())) {
    		xp.put(killer.getUniqueId(), xp.get(killer.getUniqueId()) + Config.getInt("XPAmounts.PlayerKill"));
    		levelUp(killer);
    	}else {
    		xp.put(killer.getUniqueId(), Config.getInt("XPAmounts.PlayerKill"));
    		levelUp(killer);
    	}
    }
    
  
    @EventHandler
    public void onKill(EntityDeathEvent e) {
	    if (Config.getList("DisabledWorlds").contains(e.getEntity().getWorld().getName()))
	    	return;
    	if (!(e.getEntity().getKiller() instanceof Player))
    		return;
	    // Player deaths are excluded here so they earn only the PlayerKill amount from the other
	    // handler, not MobKill as well.
	    if (e.getEntity() instanceof Player)
	    	return;
    	Player killer = e.getEntity().getKiller();
	    if (xp.containsKey(killer.getUniqueId())) {
    		xp.put(killer.getUniqueId(), xp.get(killer.getUniqueId()) + Config.getInt("XPAmounts.MobKill"));
    		levelUp(killer);
    	}else {
    		xp.put(killer.getUniqueId(), Config.getInt("XPAmounts.MobKill"));
    		levelUp(killer);
    	}
    }
    
    @EventHandler
    public void onBlockPlace(BlockPlaceEvent e) {
    	// Cancelled placements earn nothing, and every handler skips worlds listed under
    	// DisabledWorlds.
    	if (e.isCancelled())
    		return;
	    if (Config.getList("DisabledWorlds").contains(e.getPlayer().getWorld().getName()))
	    	return;
    	Player placer = e.getPlayer();
    	
    	if (xp.containsKey(placer.getUniqueId())) {
    		xp.put(placer.getUniqueId(), xp.get(placer.getUniqueId()) + Config.getInt("XPAmounts.BlockPlace"));
    		levelUp(placer);
    	}else {
    		xp.put(placer.getUniqueId(), Config.getInt("XPAmounts.BlockPlace"));
    		levelUp(placer);
    	}
    }
    
    @EventHandler
    public void onBlockBreak(BlockBreakEvent e) {
    	if (e.isCancelled())
    		return;
	    if (Config.getList("DisabledWorlds").contains(e.getPlayer().getWorld().getName()))
	    	return;
    	Player breaker = e.getPlayer();
    	
    	if (xp.containsKey(breaker.getUniqueId())) {
    		xp.put(breaker.getUniqueId(), xp.get(breaker.getUniqueId()) + Config.getInt("XPAmounts.BlockBreak"));
    		levelUp(breaker);
    	}else {
    		xp.put(breaker.getUniqueId(), Config.getInt("XPAmounts.BlockBreak"));
    		levelUp(breaker);
    	}
    }
  
    @EventHandler
    public void onMove(PlayerMoveEvent e) {
    	// Walk XP is granted only when the player crosses into a different 30-block cell on some
    	// axis; the division is integer division, so Math.round changes nothing, and because it
    	// truncates toward zero, coordinates -29 through 29 share cell 0. Example: X going from 59
    	// to 60 moves from cell 1 to cell 2 and awards XP, while 10 to 20 does not.
    	if (Math.round(e.getTo().getBlockX()/30) == Math.round(e.getFrom().getBlockX()/30) && Math.round(e.getTo().getBlockY()/30) == Math.round(e.getFrom().getBlockY()/30) && Math.round(e.getTo().getBlockZ()/30) == Math.round(e.getFrom().getBlockZ()/30))
	    	return;
    	
    	// Cancellation is checked only after the cheap cell comparison.
    	if (e.isCancelled())
    		return;
	    if (Config.getList("DisabledWorlds").contains(e.getPlayer().getWorld().getName()))
	    	return;
    	Player walker = e.getPlayer();
    	
    	if (xp.containsKey(walker.getUniqueId())) {
    		xp.put(walker.getUniqueId(), xp.get(walker.getUniqueId()) + Config.getInt("XPAmounts.Walk"));
    		levelUp(walker);
    	}else {
    		xp.put(walker.getUniqueId(), Config.getInt("XPAmounts.Walk"));
    		levelUp(walker);
    	}
    }
  
    /**
     * Without LinearXP the requirement is 100 times the current level (100 with no entry); with
     * LinearXP it is LinearXPAmount at every level. Example: level 3 with 350 XP needs 300, so it
     * becomes level 4 with 50 left, and the loop then needs 400 and stops.
     */
    public void levelUp(Player p) {
    	// A player exactly at MaxLevel keeps the level and has XP reset to 0, so it cannot build
    	// up.
    	if (level.containsKey(p.getUniqueId()) && level.get(p.getUniqueId()) == Config.getInt("MaxLevel")) {
    		xp.put(p.getUniqueId(), 0);
    		return;
    	}
    	int reqxp = 100;
	    if (level.containsKey(p.getUniqueId()))
	    	reqxp = 100 * level.get(p.getUniqueId());
	    	
	    	//linear xp
	    if (Config.getBoolean("LinearXP")) 
	    	reqxp = Config.getInt("LinearXPAmount");
	    	
	    // The firework is spawned once per call, before the loop, even when several levels are
	    // gained at once.
	    if (xp.get(p.getUniqueId()) >= reqxp) {
	    	if (Config.getBoolean("SendFirework")) {
		    	Firework firework = p.getWorld().spawn(p.getLocation(), Firework.class);
		    	FireworkMeta fwmeta = firework.getFireworkMeta();
		    	fwmeta.addEffect(FireworkEffect.builder().withColor(Color.LIME).trail(true).build());
		    	firework.setFireworkMeta(fwmeta);
	    	}
	    }
	    
	    // The requirement is recomputed at the top of each pass because the level may have just
	    // risen.
	    while(xp.get(p.getUniqueId()) >= reqxp) {
	    	if (level.containsKey(p.getUniqueId()))
	    		reqxp = 100 * level.get(p.getUniqueId());
	    	
	    	//linear xp
	    	if (Config.getBoolean("LinearXP")) 
	    		reqxp = Config.getInt("LinearXPAmount");
	    	
	    	if (xp.get(p.getUniqueId()) < reqxp)
	    		break;
		    
		    if (level.containsKey(p.getUniqueId())) {
		    		
		    	    //max level
		    		if (level.get(p.getUniqueId()) < Config.getInt("MaxLevel")) {
		    			// Only the requirement is deducted, so the surplus carries into the next
		    			// level.
		    			xp.put(p.getUniqueId(), xp.get(p.getUniqueId()) - reqxp);
					
		    			level.put(p.getUniqueId(), level.get(p.getUniqueId()) + 1);
		    			
					p.sendMessage(Config.getMessage("LevelUp").replace("%level%", String.valueOf(level.get(p.getUniqueId()))));
					
					//rewards
					if (Config.getBoolean("EnableRewards") && getConfig().contains("Rewards.Level" + String.valueOf(level.get(p.getUniqueId())))) {
						// Rewards apply only when EnableRewards is on and a Rewards.Level<n>
						// section exists for the new level; each listed command runs as the
						// console with %player% replaced by the player name.
						p.sendMessage(Config.getRewardMessage("Rewards.Level" + String.valueOf(level.get(p.getUniqueId()) + ".UnlockMessage")));
							
						for (String command : Config.getList("Rewards.Level" + String.valueOf(level.get(p.getUniqueId())) + ".Commands")) {
							ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
							String cmd = command.replace("%player%", p.getName());
							Bukkit.dispatchCommand(console, cmd);
						}
					}
					
					//broadcasts
					if (!Config.getBoolean("BroadcastLevelUp"))
						continue;
					
					//milestones
					if (!Config.getBoolean("BroadcastMilestones")){
						// With BroadcastMilestones off, every level-up is announced to all other
						// online players; the levelling player gets only the LevelUp message.
						for (Player player : Bukkit.getOnlinePlayers()) {
							if (player.equals(p))
								continue;
							
							player.sendMessage(Config.getMessage("LevelBroadcast").replace("%level%", String.valueOf(level.get(p.getUniqueId()))).replace("%player%", p.getDisplayName()));
						}
					}
					
					// With milestones on, only levels divisible by 10 are announced, such as 10,
					// 20 and 30.
					if ((Config.getBoolean("BroadcastMilestones")) && ((level.get(p.getUniqueId()) % 10) == 0)) {
						for (Player player : Bukkit.getOnlinePlayers()) {
							if (player.equals(p))
								continue;
							
							player.sendMessage(Config.getMessage("LevelBroadcast").replace("%level%", String.valueOf(level.get(p.getUniqueId()))).replace("%player%", p.getDisplayName()));
						}
					}
						
		    		}else {
		    			// Reached only when the stored level is above MaxLevel, since equality
		    			// returned at the start; the XP entry is dropped, which the handlers treat
		    			// as no XP.
		    			xp.remove(p.getUniqueId());
		    			break;
		    		}
		    //level doesnt exist	
		    }else {
		    	// First level-up for a player with no level entry: the requirement was 100 or
		    	// LinearXPAmount, and the level jumps from the implied 1 to 2.
		    	xp.put(p.getUniqueId(), xp.get(p.getUniqueId()) - reqxp);
			
		    	level.put(p.getUniqueId(), 2);
			
		    	p.sendMessage(Config.getMessage("LevelUp").replace("%level%", String.valueOf(level.get(p.getUniqueId()))));
			
				//rewards
				if (Config.getBoolean("EnableRewards") && Config.exists("Rewards.Level2")) {
					p.sendMessage(Config.getRewardMessage("Rewards.Level2.UnlockMessage"));
						
					for (String command : Config.getList("Rewards.Level" + String.valueOf(level.get(p.getUniqueId())) + ".Commands")) {
						ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
						String cmd = command.replace("%player%", p.getName());
						Bukkit.dispatchCommand(console, cmd);
					}
				}
				
				//broadcasts
				if (!Config.getBoolean("BroadcastLevelUp"))
					continue;
				
				//milestones
				if (Config.getBoolean("BroadcastMilestones"))
					continue;
					
				// Level 2 is never a milestone, so this branch broadcasts only when
				// BroadcastMilestones is off.
				for (Player player : Bukkit.getOnlinePlayers()) {
					if (player.equals(p))
						continue;
						
					player.sendMessage(Config.getMessage("LevelBroadcast").replace("%level%", String.valueOf(level.get(p.getUniqueId()))).replace("%player%", p.getDisplayName()));
					}
		    }
	    }
    }
    
    /**
     * Adds one requirement and removes one level for each pass while XP is negative; the
     * requirement is fixed from the starting level before the loop. Example: level 3 with -50 XP
     * adds 300 and ends at level 2 with 250. Expects the player to already have an xp entry.
     */
    public void levelDown(Player p) {
    	int reqxp = 100;
	    if (level.containsKey(p.getUniqueId()))
	    	reqxp = 100 * level.get(p.getUniqueId());
	    	
	    //linear xp
	    if (Config.getBoolean("LinearXP")) 
	    	reqxp = Config.getInt("LinearXPAmount");
	    
	    while (xp.get(p.getUniqueId()) < 0) {
	    	if (level.containsKey(p.getUniqueId())) {
	    		xp.put(p.getUniqueId(), xp.get(p.getUniqueId()) + reqxp);
	    		level.put(p.getUniqueId(), level.get(p.getUniqueId()) - 1);
	    	}else {
	    		xp.put(p.getUniqueId(), xp.get(p.getUniqueId()) + reqxp);
		    	// With no level entry the player is treated as level 1 and stays there, only
		    	// gaining XP.
		    	level.put(p.getUniqueId(), 1);
	    	}
	    }
    }
}
