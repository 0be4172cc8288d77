/*
 * Toggles whether the sender's UUID is in MDatas.toggledspy. Adding the UUID only records it and
 * sends the TOGGLESTAFFOFF message. Removing it sends TOGGLESTAFFON and makes every online player
 * in MDatas.vanished visible to the sender again.
 */
package me.evrerex.skillcore.commands.admins;

import java.util.UUID;

import me.evrerex.skillcore.AdminLenguage;
import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.commands.Commd;
import me.evrerex.skillcore.utils.MDatas;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ToggleStaffCMD extends Commd {

    public ToggleStaffCMD(Main instance) {
        super("togglestaff", "core.togglestaff", instance);
        setOnlyPlayer(true);
    }

    @Override
    public void sendCommand(CommandSender sender, String cmd, String[] args) {

        Player p = (Player) sender;

        if (MDatas.toggledspy.containsKey(p.getUniqueId())) {

            MDatas.toggledspy.remove(p.getUniqueId());

            p.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.TOGGLESTAFFON.toString());
            for (UUID staff : MDatas.vanished.keySet()) {
                // Vanished entries can belong to players who are offline, and Bukkit.getPlayer
                // returns null for them. They are skipped so showPlayer only gets online players.
                if (Bukkit.getPlayer(staff) == null) continue;
                p.showPlayer(Bukkit.getPlayer(staff));
            }

        } else {

            MDatas.toggledspy.put(p.getUniqueId(), true);
            p.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.TOGGLESTAFFOFF.toString());

        }

    }
}
