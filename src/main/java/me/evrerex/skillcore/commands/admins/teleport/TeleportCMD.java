/*
 * Handles /tp in three forms, chosen by the number of arguments. One name moves the sender to that
 * player, two names move the first player to the second, and three integers move the sender to
 * those block coordinates in the sender's world. Only senders flagged STAFF or holding
 * core.teleport.admin may use it, and any other argument count prints the usage.
 */
package me.evrerex.skillcore.commands.admins.teleport;

import me.evrerex.datas.PlayerData;
import me.evrerex.skillcore.AdminLenguage;
import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.commands.Commd;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TeleportCMD extends Commd {

    public TeleportCMD(Main instance) {
        super("tp", "core.teleport", instance);
        setUsageArgs("<jugador> <jugador2/coordenadas>");
    }

    @Override
    public void sendCommand(CommandSender sender, String cmd, String[] args) {
        // The command is player-only by default, so Commd has already refused the console.
        Player p = (Player) sender;

        PlayerData playerData = PlayerData.getPlayer(p.getUniqueId());

        // STAFF is the flag joinStaff sets and leaveStaff nulls, so any player in staff mode
        // passes this check.
        if (playerData.getData("STAFF") != null || p.hasPermission("core.teleport.admin")) {

            if (args.length == 1) {

                // Bukkit.getPlayer matches online players by name prefix, so the confirmation
                // below echoes the typed text, not the full name.
                Player target = Bukkit.getPlayer(args[0]);

                if (target == null) {
                    p.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.NOPLAYER.toString().replace("%player%", args[0]));
                    return;
                }

                if (target == p) {
                    p.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.NOTU.toString().replace("%player%", p.getName()));
                    return;
                }

                p.teleport(target);
                p.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.PLAYERTP.toString().replace("%player%", args[0]));

            } else if (args.length == 2) {

                Player targetOne = Bukkit.getPlayer(args[0]);
                Player targetTwo = Bukkit.getPlayer(args[1]);

                if (targetOne == null) {
                    p.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.NOPLAYER.toString().replace("%player%", args[0]));
                    return;
                }

                if (targetTwo == null) {
                    p.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.NOPLAYER.toString().replace("%player%", args[1]));
                    return;
                }

                targetOne.teleport(targetTwo);
                // The message goes to the moved player and names the destination.
                targetOne.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.PLAYERTP.toString().replace("%player%", args[1]));

            } else if (args.length == 3) {
                // A value that is not an integer, such as 10.5, makes parseInt throw, and the
                // catch prints the usage instead.
                try {
                    int x = Integer.parseInt(args[0]);
                    int y = Integer.parseInt(args[1]);
                    int z = Integer.parseInt(args[2]);

                    // Adding 0.5 to x and z centres the sender on the block: 10 64 -3 lands at
                    // 10.5, 64, -2.5. The new Location has yaw and pitch 0, so the sender's view
                    // direction resets.
                    p.teleport(new Location(p.getWorld(), x, y, z).add(.5, 0, .5));
                    p.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.PLAYERTPCOORDS.toString().replace("%x%", args[0]).replace("%y%", args[1]).replace("%z%", args[2]));

                } catch (Exception e) {
                    p.sendMessage(getUsage());
                }
            } else {
                p.sendMessage(getUsage());
            }

        } else {
            sender.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.NOPERM.toString());
        }
    }
}
