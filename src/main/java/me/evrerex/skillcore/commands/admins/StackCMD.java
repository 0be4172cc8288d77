/*
 * The stack command, for holders of core.stack: it puts the sender on top of the named online
 * player as a passenger.
 */
package me.evrerex.skillcore.commands.admins;

import me.evrerex.skillcore.AdminLenguage;
import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.commands.Commd;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class StackCMD extends Commd {

    public StackCMD(Main instance) {
        super("stack", "core.stack", instance);
        setUsageArgs("<jugador>");
    }

    @Override
    public void sendCommand(CommandSender sender, String cmd, String[] args) {
        // Any argument count but one is answered with the usage built from "<jugador>".
        if (args.length != 1) {
            sender.sendMessage(getUsage());
            return;
        }

        Player target = Bukkit.getPlayer(args[0]);
        // A name with no online player gets the NOPLAYER message with that name filled in.
        if (target == null) {
            sender.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.NOPLAYER.toString().replace("%player%", args[0]));
            return;
        }

        // The sender rides the target, as with the staff STACKER item.
        target.setPassenger((Player) sender);
    }
}
