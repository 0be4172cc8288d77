/*
 * Handles /tphere: a sender flagged STAFF or holding core.teleport.admin pulls one named online
 * player to their own position. Every player holding core.staffcore is then told who used the
 * command. A name that matches no online player, the sender's own name, or an argument count other
 * than one stops the command with a message.
 */
package me.evrerex.skillcore.commands.admins.teleport;

import me.evrerex.datas.PlayerData;
import me.evrerex.skillcore.AdminLenguage;
import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.commands.Commd;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TeleportHereCMD extends Commd {

    public TeleportHereCMD(Main instance) {
        super("tphere", "core.teleporthere", instance);
        setOnlyPlayer(true);
        setUsageArgs("<jugador>");
    }

    @Override
    public void sendCommand(CommandSender sender, String cmd, String[] args) {
        Player p = (Player) sender;
        PlayerData playerData = PlayerData.getPlayer(p.getUniqueId());

        if (playerData.getData("STAFF") != null || p.hasPermission("core.teleport.admin")) {

            if (args.length == 1) {

                Player target = Bukkit.getPlayer(args[0]);

                if (target == null) {
                    p.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.NOPLAYER.toString().replace("%player%", args[0]));
                    return;
                }

                if (target == p) {
                    p.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.NOTU.toString().replace("%player%", p.getName()));
                    return;
                }

                target.teleport(p);
                // This confirmation, unlike the other replies in these commands, carries no
                // PREFIX.
                p.sendMessage(AdminLenguage.PLAYERTPHERE.toString().replace("%player%", args[0]));


                // The notice goes out only after a successful pull, because the early returns
                // above skip it.
                for (Player staff : Bukkit.getOnlinePlayers()) {
                    if (staff.hasPermission("core.staffcore")) {
                        staff.sendMessage(AdminLenguage.PREFIX.toString() + getInstance().color("&cEl staff &4" + p.getName() + " &cha usado /tphere."));
                    }
                }

            } else {
                p.sendMessage(getUsage());
            }

        } else {
            sender.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.NOPERM.toString());
        }

    }
}
