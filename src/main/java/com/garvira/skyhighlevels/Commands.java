/*
 * Handles two commands. "skyxp" lets an admin give, take or reset a player's experience in the xp
 * and level maps held on Main.instance, or reload the config. "level" opens a LevelMenu for the
 * calling player. Both honour the DisabledWorlds list when BlockCommandsInDisabledWorlds is true.
 * After give or take, levelUp or levelDown runs on the changed player, and a task scheduled one
 * tick later builds the confirmation by reading both maps again.
 */
package com.garvira.skyhighlevels;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor
{

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // Console senders always pass; a player passes unless the block flag is on and their
        // current world's name is in DisabledWorlds. A blocked player, or any other sender type,
        // gets no message here and falls through to the final return false.
        if (cmd.getName().equals("skyxp") && (sender instanceof ConsoleCommandSender || (sender instanceof Player && !(Config.getBoolean("BlockCommandsInDisabledWorlds") && Config.getList("DisabledWorlds").contains(((Player) sender).getWorld().getName()))))) {
            if (sender.hasPermission("skyhighlevels.admin")) {
                // Subcommand words are matched case-sensitively while the player name is matched
                // ignoring case; arguments past the third are ignored.
                if (args.length >= 3 && args[0].equals("give")) {
                    Boolean exists = false;
                    // Only online players count; the loop does not stop at a match, it just sets
                    // the flag.
                    for (Player iteratedplayer : Bukkit.getOnlinePlayers()) {
                        if (args[1].equalsIgnoreCase(iteratedplayer.getName())) {
                            exists = true;
                        }
                    }
                    if (exists) {
                        try {
                            // parseInt rejects non-integers and values outside int range with
                            // NumberFormatException, caught below; negative amounts are accepted,
                            // so "give Steve -10" lowers the total.
                            int xpAmount = Integer.parseInt(args[2]);
                            if (Main.instance.xp.containsKey(Bukkit.getPlayer(args[1]).getUniqueId())) {
                                // Adds to the existing total, e.g. 120 stored plus 50 gives 170; a
                                // player with no entry starts from the amount itself.
                                Main.instance.xp.put(Bukkit.getPlayer(args[1]).getUniqueId(), Main.instance.xp.get(Bukkit.getPlayer(args[1]).getUniqueId()) + xpAmount);
                            } else {
                                Main.instance.xp.put(Bukkit.getPlayer(args[1]).getUniqueId(), xpAmount);
                            }
                            // Runs after the new total is stored so levelUp sees the updated xp.
                            Main.instance.levelUp(Bukkit.getPlayer(args[1]));
                            // The report runs one tick later and re-reads both maps, so it shows
                            // whatever level and xp they hold by then.
                            Bukkit.getScheduler().scheduleSyncDelayedTask(Main.instance, new Runnable() {
                                @Override
                                public void run() {
                                    // A player without a level entry is shown as level 1, the same
                                    // default LevelMenu uses.
                                    if (Main.instance.level.containsKey(Bukkit.getPlayer(args[1]).getUniqueId()))
                                    {
                                        sender.sendMessage(Config.getMessage("XPChanged").replace("%player%", Bukkit.getPlayer(args[1]).getDisplayName()).replace("%level%", String.valueOf(Main.instance.level.get(Bukkit.getPlayer(args[1]).getUniqueId()))).replace("%xp%", String.valueOf(Main.instance.xp.get(Bukkit.getPlayer(args[1]).getUniqueId()))));
                                    }
                                    else {
                                        sender.sendMessage(Config.getMessage("XPChanged").replace("%player%", Bukkit.getPlayer(args[1]).getDisplayName()).replace("%level%", "1").replace("%xp%", String.valueOf(Main.instance.xp.get(Bukkit.getPlayer(args[1]).getUniqueId()))));
                                    }
                                }
                            },1);
                            // Returning true keeps Bukkit from printing the usage text; the
                            // NotANumber path instead falls through to return false.
                            return true;
                        } catch (NumberFormatException ex) {
                            sender.sendMessage(Config.getMessage("NotANumber"));
                        }
                    } else {
                        sender.sendMessage(Config.getMessage("InvalidPlayer"));
                    }
                } else if (args.length >= 3 && args[0].equals("take")) {
                    Boolean exists = false;
                    for (Player iteratedplayer : Bukkit.getOnlinePlayers()) {
                        if (args[1].equalsIgnoreCase(iteratedplayer.getName())) {
                            exists = true;
                        }
                    }
                    if (exists) {
                        try {
                            int xpAmount = Integer.parseInt(args[2]);
                            // Take only changes a player who already has an xp entry; otherwise
                            // nothing is subtracted, levelDown is skipped, and only the delayed
                            // report runs.
                            if (Main.instance.xp.containsKey(Bukkit.getPlayer(args[1]).getUniqueId())) {
                                // No floor is applied: 30 stored minus 50 stores -20, and
                                // levelDown is then called with the new total in place.
                                Main.instance.xp.put(Bukkit.getPlayer(args[1]).getUniqueId(), Main.instance.xp.get(Bukkit.getPlayer(args[1]).getUniqueId()) - xpAmount);
                                Main.instance.levelDown(Bukkit.getPlayer(args[1]));
                            }
                            Bukkit.getScheduler().scheduleSyncDelayedTask(Main.instance, new Runnable() {
                                @Override
                                public void run() {
                                    if (Main.instance.level.containsKey(Bukkit.getPlayer(args[1]).getUniqueId()))
                                    {
                                        sender.sendMessage(Config.getMessage("XPChanged").replace("%player%", Bukkit.getPlayer(args[1]).getDisplayName()).replace("%level%", String.valueOf(Main.instance.level.get(Bukkit.getPlayer(args[1]).getUniqueId()))).replace("%xp%", String.valueOf(Main.instance.xp.get(Bukkit.getPlayer(args[1]).getUniqueId()))));
                                    }
                                    else {
                                        sender.sendMessage(Config.getMessage("XPChanged").replace("%player%", Bukkit.getPlayer(args[1]).getDisplayName()).replace("%level%", "1").replace("%xp%", String.valueOf(Main.instance.xp.get(Bukkit.getPlayer(args[1]).getUniqueId()))));
                                    }
                                }
                            },1);
                            return true;
                        } catch (NumberFormatException ex) {
                            sender.sendMessage(Config.getMessage("NotANumber"));
                        }
                    } else {
                        sender.sendMessage(Config.getMessage("InvalidPlayer"));
                    }
                } else if (args.length >= 2 && args[0].equals("reset")) {
                    Boolean exists = false;
                    for (Player iteratedplayer : Bukkit.getOnlinePlayers()) {
                        if (args[1].equalsIgnoreCase(iteratedplayer.getName())) {
                            exists = true;
                        }
                    }
                    if (exists) {
                        // Removing both entries returns the player to the defaults used for a
                        // missing key, level 1 and 0 xp.
                        if (Main.instance.xp.containsKey(Bukkit.getPlayer(args[1]).getUniqueId())) {
                            Main.instance.xp.remove(Bukkit.getPlayer(args[1]).getUniqueId());
                        }
                        if (Main.instance.level.containsKey(Bukkit.getPlayer(args[1]).getUniqueId())) {
                            Main.instance.level.remove(Bukkit.getPlayer(args[1]).getUniqueId());
                        }
                        // Sent at once with fixed values, since the maps no longer hold anything
                        // for this player.
                        sender.sendMessage(Config.getMessage("XPChanged").replace("%player%", Bukkit.getPlayer(args[1]).getDisplayName()).replace("%level%", "1").replace("%xp%", "0"));
                        return true;
                    } else {
                        sender.sendMessage(Config.getMessage("InvalidPlayer"));
                    }
                } else if (args.length >= 1 && args[0].equals("reload")) {
                    // Config's getters read the live configuration, so later calls and menu
                    // redraws see the reloaded values.
                    Config.reload();
                    sender.sendMessage(Config.getMessage("Reloaded"));
                    return true;
                } else {
                    // Reached for an unknown subcommand or too few arguments, e.g. "give Steve"
                    // with no amount.
                    sender.sendMessage(ChatColor.RED + "Usage:");
                    sender.sendMessage(ChatColor.RED + "/skyxp give <player> <amount>");
                    sender.sendMessage(ChatColor.RED + "/skyxp take <player> <amount>");
                    sender.sendMessage(ChatColor.RED + "/skyxp reset <player>");
                    sender.sendMessage(ChatColor.RED + "/skyxp reload");
                }
            } else {
                sender.sendMessage(Config.getMessage("NoPermission"));
            }
        }
        // A separate if rather than else, but the two name checks cannot both match, so at most
        // one branch runs.
        if (cmd.getName().equals("level")) {
            if (sender instanceof Player) {
                Player player = (Player) sender;
                // Returning false here also lets Bukkit print the usage text after the
                // NotAllowedInWorld message.
                if (Config.getBoolean("BlockCommandsInDisabledWorlds") && Config.getList("DisabledWorlds").contains(player.getWorld().getName())) {
                    player.sendMessage(Config.getMessage("NotAllowedInWorld"));
                    return false;
                } else {
                    if (sender.hasPermission("skyhighlevels.player")) {
                        // Each call builds a fresh menu that registers itself as a listener and
                        // unregisters when its inventory closes.
                        LevelMenu menu = new LevelMenu(player);
                        menu.openInventory(player);
                        return true;
                    } else {
                        player.sendMessage(Config.getMessage("NoPermission"));
                    }
                }
            } else {
                sender.sendMessage(Config.getMessage("NotAllowedInConsole"));
            }
        }
        return false;
    }
}
