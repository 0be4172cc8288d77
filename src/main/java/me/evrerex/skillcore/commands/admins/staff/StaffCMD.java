/*
 * Toggles staff mode for the player who runs /staff with no arguments. A player not yet in
 * StaffDatas.staffs is put into staff mode through StaffUtils.joinStaff, and a listed player is
 * taken out through StaffUtils.leaveStaff. If any arguments are given, the command does nothing.
 */
package me.evrerex.skillcore.commands.admins.staff;

import me.evrerex.skillcore.AdminLenguage;
import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.commands.Commd;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class StaffCMD extends Commd {

    public StaffCMD(Main instance) {
        super("staff", "core.staffmode", instance);
        setOnlyPlayer(true);
    }

    @Override
    public void sendCommand(CommandSender sender, String cmd, String[] args) {

        Player p = (Player) sender;

        if (args.length == 0) {

            // Membership in the shared staffs list is the only state that decides which way the
            // toggle goes.
            if (!StaffDatas.staffs.contains(sender)) {
                sender.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.STAFFMODEON.toString());
                StaffUtils.joinStaff(p);
                return;
            }

            if (StaffDatas.staffs.contains(sender)) {
                if (StaffUtils.leaveStaff(p)) {
                    sender.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.STAFFMODEOFF.toString());

                    for (Player all : Bukkit.getOnlinePlayers()) {
                        all.showPlayer(p);
                    }

                }
            }

        }

    }
}
