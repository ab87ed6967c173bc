/*
 * Suggests arguments for the skyxp command. The first word gets the subcommands that start with
 * what was typed. After give, take or reset, the second word gets the names of online players that
 * start with it.
 */
package com.garvira.skyhighlevels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class TabCompletion implements TabCompleter
{

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        List<String> completions = new ArrayList<String>();
        if (cmd.getName().equals("skyxp")) {
            // Matching is case-sensitive, so "G" matches nothing, and an empty first word matches
            // all four subcommands.
            if (args.length == 1) {
                for (String subcommand : Arrays.asList("give", "take", "reset", "reload")) {
                    if (subcommand.startsWith(args[0])) {
                        completions.add(subcommand);
                    }
                }
            } else if (args.length == 2 && Arrays.asList("give", "take", "reset").contains(args[0])) {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    if (player.getName().startsWith(args[1])) {
                        completions.add(player.getName());
                    }
                }
            }
        }
        return completions;
    }
}
