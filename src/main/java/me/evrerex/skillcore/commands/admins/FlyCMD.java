/*
 * Toggles whether a player may fly, either for the sender or for a named online target. A player
 * sender must first have a "STAFF" entry in their PlayerData or the core.fly.admin permission; the
 * console skips that check but must give exactly one name. Targeting another player also needs the
 * ".other" permission, and both sides are told the new state.
 */
package me.evrerex.skillcore.commands.admins;

import me.evrerex.datas.PlayerData;
import me.evrerex.skillcore.AdminLenguage;
import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.commands.Commd;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class FlyCMD extends Commd {

    public FlyCMD(Main instance) {
        super(
                "fly",
                "core.fly",
                instance);
        setUsageArgs("<jugador>");
    }

    @Override
    public void sendCommand(CommandSender sender, String cmd, String[] args) {
        if (sender instanceof Player) {
            Player p = (Player) sender;
            PlayerData playerData = PlayerData.getPlayer(p.getUniqueId());

            // This check also applies when a player targets someone else, so for a player the
            // ".other" permission alone is not enough.
            if (playerData.getData("STAFF") == null && !p.hasPermission("core.fly.admin")) {
                sender.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.NOPERM.toString());
                return;
            }

            if (args.length == 0) {
                // The toggle reads the current allow-flight flag, so running the command twice
                // puts the player back where they started.
                if (p.getAllowFlight()) {
                    p.setAllowFlight(false);
                    p.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.FLYDISABLED.toString());
                    return;
                } else {
                    p.setAllowFlight(true);
                    p.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.FLYACTIVED.toString());
                    return;
                }
            }
        } else {
            if (args.length != 1) {
                sender.sendMessage(getUsage());
                return;
            }
        }

        // A player who gave two or more names ends in the usage branch at the bottom.
        if (args.length == 1) {
            if (sender.hasPermission(getPermission() + ".other")) {
                Player target = Bukkit.getServer().getPlayer(args[0]);

                if (target == null) {
                    sender.sendMessage(AdminLenguage.PREFIX.toString()
                            + AdminLenguage.NOPLAYER.toString().replace("%player%", args[0]));
                    return;
                }

                // The messages use the target's name from getName, not the typed argument.
                if (target.getAllowFlight()) {
                    target.setAllowFlight(false);
                    sender.sendMessage(AdminLenguage.PREFIX.toString()
                            + AdminLenguage.FLYDISABLEDOTHER.toString().replace("%player%", target.getName()));
                    target.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.FLYDISABLEDBYPLAYER.toString()
                            .replace("%player%", sender.getName()));
                } else {
                    target.setAllowFlight(true);
                    sender.sendMessage(AdminLenguage.PREFIX.toString()
                            + AdminLenguage.FLYACTIVEDOTHER.toString().replace("%player%", target.getName()));
                    target.sendMessage(AdminLenguage.PREFIX.toString()
                            + AdminLenguage.FLYACTIVEDBYPLAYER.toString().replace("%player%", sender.getName()));
                }
            } else {
                sender.sendMessage(getInstance().color(
                        AdminLenguage.PREFIX.toString() + AdminLenguage.NOPERM.toString()));
            }
        } else {
            sender.sendMessage(getUsage());
        }
    }
}
