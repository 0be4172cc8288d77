// Stand-in for the Minecraft server (Bukkit API): whoever runs a command.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    boolean hasPermission(String permission);

    String getName();
}
