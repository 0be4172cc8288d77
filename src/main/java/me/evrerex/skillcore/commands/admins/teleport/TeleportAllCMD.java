/*
 * Handles /tpall: pulls every online player, the sender included, to the sender's position. It
 * then tells each player holding core.staffcore who used the command.
 */
package me.evrerex.skillcore.commands.admins.teleport;

import me.evrerex.skillcore.AdminLenguage;
import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.commands.Commd;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TeleportAllCMD extends Commd {

    public TeleportAllCMD(Main instance) {
        super("tpall", "core.teleportall", instance);
        setOnlyPlayer(true);
    }

    @Override
    public void sendCommand(CommandSender sender, String cmd, String[] args) {
        Player p = (Player) sender;

        for (Player all : Bukkit.getOnlinePlayers()) {
            all.teleport(p);
        }


        // This loop runs after the teleports, so the staff it notifies are already standing at the
        // sender's position.
        for (Player staff : Bukkit.getOnlinePlayers()) {
            if (staff.hasPermission("core.staffcore")) {
                staff.sendMessage(AdminLenguage.PREFIX.toString() + getInstance().color("&cEl staff &4" + p.getName() + " &cha usado /tpall."));
            }
        }
    }
}
