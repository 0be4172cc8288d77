/*
 * Opens the same PlayerInvGUI on a named online player's current armor and contents, for a player
 * sender only. Any argument count other than one shows the usage text.
 */
package me.evrerex.skillcore.commands.admins;

import me.evrerex.skillcore.AdminLenguage;
import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.commands.Commd;
import me.evrerex.skillcore.utils.inventories.PlayerInvGUI;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class InvseeCMD extends Commd {

    public InvseeCMD(Main instance) {
        super(
                "invsee",
                "core.invsee",
                instance);
        setUsageArgs("<jugador>");
        setOnlyPlayer(true);
    }

    @Override
    public void sendCommand(CommandSender sender, String cmd, String[] args) {
        // The cast comes before the argument check and relies on setOnlyPlayer(true) keeping the
        // console out.
        Player p = (Player) sender;
        if (args.length == 1) {
            Player target = Bukkit.getServer().getPlayer(args[0]);

            if (target == null) {
                sender.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.NOPLAYER.toString()
                        .replace("%player%", args[0]));
                return;
            }

            // Unlike InvCMD, the arrays are read from the target's inventory as it is now, not
            // from the stored last one.
            new PlayerInvGUI(target.getInventory().getArmorContents(), target.getInventory().getContents(),target, p, true);
            return;
        }
        sender.sendMessage(getUsage());
    }
}
