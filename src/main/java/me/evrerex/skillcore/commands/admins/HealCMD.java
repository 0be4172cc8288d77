/*
 * Restores health to its maximum. A player who gives no name heals themself, and a named online
 * player is healed when the sender holds the ".other" permission. The console must give exactly
 * one name, and a wrong argument count gets the usage text. The sender and the target each get a
 * message naming the other.
 */
package me.evrerex.skillcore.commands.admins;

import me.evrerex.skillcore.AdminLenguage;
import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.commands.Commd;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class HealCMD extends Commd {

    public HealCMD(Main instance) {
        super(
                "heal",
                "core.heal",
                instance);
        setUsageArgs("<jugador>");
    }

    @Override
    public void sendCommand(CommandSender sender, String cmd, String[] args) {

        if (sender instanceof Player) {
            Player p = (Player) sender;

            if (args.length == 0) {
                // getMaxHealth reads the player's current maximum, so a raised or lowered maximum
                // is filled exactly, not set to a fixed 20.
                p.setHealth(p.getMaxHealth());

                p.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.HEAL.toString());
                return;
            }
        } else {
            if (args.length != 1) {
                sender.sendMessage(getUsage());
                return;
            }
        }

        // A player who gives two or more arguments ends at the usage text at the bottom.
        if (args.length == 1) {
            if (sender.hasPermission(getPermission() + ".other")) {
                Player target = Bukkit.getPlayer(args[0]);

                if (target == null) {
                    sender.sendMessage(AdminLenguage.PREFIX.toString()
                            + AdminLenguage.NOPLAYER.toString().replace("%player%", args[0]));
                    return;
                }

                // The sender's message uses the typed name from args[0], while the target's
                // message uses the sender's real name.
                target.setHealth(target.getMaxHealth());
                sender.sendMessage(AdminLenguage.PREFIX.toString()
                        + AdminLenguage.HEALOTHER.toString().replace("%player%", args[0]));
                target.sendMessage(AdminLenguage.PREFIX.toString()
                        + AdminLenguage.HEALBYOTHER.toString().replace("%player%", sender.getName()));
            } else {
                sender.sendMessage(getInstance().color(
                        AdminLenguage.PREFIX.toString() + AdminLenguage.NOPERM.toString()));
            }
        } else {
            sender.sendMessage(getUsage());
        }
    }
}
