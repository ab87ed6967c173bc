// Stand-in for Bukkit's ConsoleCommandSender: has every permission, keeps and prints what it receives.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class ConsoleCommandSender implements CommandSender {
    public final List<String> messages = new ArrayList<>();

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[console] " + message);
    }

    public boolean hasPermission(String permission) { return true; }
}
