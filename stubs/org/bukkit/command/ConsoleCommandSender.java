// Stand-in for the Minecraft server (Bukkit API): the server console, which holds every permission
// and prints what it is sent.
package org.bukkit.command;

import org.bukkit.ChatColor;

public class ConsoleCommandSender implements CommandSender {

    @Override
    public void sendMessage(String message) {
        System.out.println("[CONSOLE] " + ChatColor.stripColor(message));
    }

    @Override
    public boolean hasPermission(String permission) {
        // Always true, unlike Bukkit, where the console lacks nodes whose default is false.
        return true;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }
}
