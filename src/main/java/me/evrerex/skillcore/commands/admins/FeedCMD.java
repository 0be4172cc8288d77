/*
 * Fills a player's hunger bar. A player who gives no arguments feeds themself, and one argument
 * names an online target, which needs a separate ".other" permission. On success the sender and
 * the target each get a message with %player% replaced by the other side's name.
 */
package me.evrerex.skillcore.commands.admins;

import me.evrerex.skillcore.AdminLenguage;
import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.commands.Commd;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class FeedCMD extends Commd {

    public FeedCMD(Main instance) {
        super(
                "feed",
                "core.feed",
                instance);
        setUsageArgs("<jugador>");
    }

    @Override
    public void sendCommand(CommandSender sender, String cmd, String[] args) {

        // A player who gives a name goes on to the shared one-argument branch below. The console
        // gets the usage text unless it gave exactly one argument.
        if (sender instanceof Player) {
            Player p = (Player) sender;

            if (args.length == 0) {
                // 20 is the full food bar.
                p.setFoodLevel(20);
                p.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.FEED.toString());
                return;
            }
        } else {
            if (args.length != 1) {
                sender.sendMessage(getUsage());
            }
        }

        if (args.length == 1) {
            // Feeding someone else needs a separate permission, formed by adding ".other" to this
            // command's own permission.
            if (sender.hasPermission(getPermission() + ".other")) {
                Player target = Bukkit.getServer().getPlayer(args[0]);
                // getPlayer finds only online players, so a name that is offline or unknown ends
                // here with the NOPLAYER message.
                if (target == null) {
                    sender.sendMessage(AdminLenguage.PREFIX.toString()
                            + AdminLenguage.NOPLAYER.toString().replace("%player%", args[0]));
                    return;
                }
                target.setFoodLevel(20);
                sender.sendMessage(AdminLenguage.PREFIX.toString()
                        + AdminLenguage.FEEDOTHER.toString().replace("%player%", args[0]));
                target.sendMessage(AdminLenguage.PREFIX.toString()
                        + AdminLenguage.FEEDBYOTHER.toString().replace("%player%",sender.getName()));
            } else {
                sender.sendMessage(getInstance().color(
                        AdminLenguage.PREFIX.toString() + AdminLenguage.NOPERM.toString()));
            }
        }
    }
}
