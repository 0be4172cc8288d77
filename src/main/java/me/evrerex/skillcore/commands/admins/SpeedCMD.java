/*
 * Sets the walk or fly speed of the sender, or of a named player when the sender has the ".other"
 * permission. The choice follows whether that player is flying at that moment. The argument is
 * always turned into a fraction by putting "0." in front, so "1" gives 0.1 and "75" gives 0.75.
 * Input that does not parse, and any other exception from parsing or setting the speed, prints the
 * matching "not specified" message.
 */
package me.evrerex.skillcore.commands.admins;

import me.evrerex.skillcore.AdminLenguage;
import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.commands.Commd;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SpeedCMD extends Commd {

    public SpeedCMD(Main instance) {
        super("speed", "core.speed", instance);
        setOnlyPlayer(true);
        setUsageArgs("<velocidad> (jugador)");
    }

    @Override
    public void sendCommand(CommandSender sender, String cmd, String[] args) {
        Player p = (Player) sender;

        if (args.length == 1) {
            try {
                // A flying player gets a fly speed and a walking player gets a walk speed, never
                // both. The reply uses the text of the argument rather than the parsed float.
                if (!p.isFlying()) {
                    // The argument is read as decimals after "0.": "5" gives 0.5, "25" gives 0.25.
                    final float i = Float.parseFloat("0." + args[0]);
                    p.setWalkSpeed(i);
                    p.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.SPEED.toString().replace("%speed%", "0." + args[0]));
                    return;
                } else {
                    final float i = Float.parseFloat("0." + args[0]);
                    p.setFlySpeed(i);
                    p.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.FLYSPEED.toString().replace("%speed%", "0." + args[0]));
                    return;
                }
            } catch (Exception ignore) {
                if (!p.isFlying()) {
                    p.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.SPEEDNOTSPECIFIED.toString());
                } else {
                    p.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.FLYSPEEDNOTSPECIFIED.toString());
                }
            }
        } else if (args.length == 2) {
            // The permission is the base command permission with ".other" added, so it is
            // core.speed.other.
            if (sender.hasPermission(getPermission() + ".other")) {
                Player target = Bukkit.getServer().getPlayer(args[1]);
                if (target == null) {
                    sender.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.NOPLAYER.toString().replace("%player%", args[1]));
                    return;
                }
                try {
                    if (!target.isFlying()) {
                        // The target is chosen by name, but its own flying state decides which
                        // speed changes. %player% in the sender's reply is filled with the typed
                        // name, not the resolved one.
                        final float i = Float.parseFloat("0." + args[0]);
                        target.setWalkSpeed(i);
                        p.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.SPEEDOTHER.toString().replace("%speed%", "0." + args[0]).replace("%player%", args[1]));
                        target.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.SPEED.toString().replace("%speed%", "0." + args[0]));
                        return;
                    } else {
                        final float i = Float.parseFloat("0." + args[0]);
                        target.setFlySpeed(i);
                        target.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.FLYSPEED.toString().replace("%speed%", "0." + args[0]));
                        p.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.FLYSPEEDOTHER.toString().replace("%speed%", "0." + args[0]).replace("%player%", args[1]));
                        return;
                    }
                } catch (Exception ignore) {
                    if (!target.isFlying()) {
                        p.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.SPEEDNOTSPECIFIED.toString());
                    } else {
                        p.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.FLYSPEEDNOTSPECIFIED.toString());
                    }
                }
            } else {
                sender.sendMessage(getInstance().color(AdminLenguage.PREFIX.toString() + AdminLenguage.NOPERM.toString()));
            }
        }
        // Reached after the parse-error branches, the permission-denied branch of the two-argument
        // case and for any other argument count, so those paths also print the usage.
        p.sendMessage(getUsage());
    }
}
