/*
 * Handles the admin command whose only subcommand, "reload", rereads the plugin config and both
 * language tables and then sends the RELOAD confirmation. Any other input gets a fixed hint.
 */
package me.evrerex.skillcore.commands.admins;

import me.evrerex.skillcore.AdminLenguage;
import me.evrerex.skillcore.Lang;
import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.commands.Commd;

import org.bukkit.command.CommandSender;

public class CoreCMD extends Commd {

    public CoreCMD(Main instance) {
        super(
                "skillcore",
                "core.admin",
                instance);
    }

    @Override
    public void sendCommand(CommandSender sender, String cmd, String[] args) {
        if (args.length == 1) {
            if (args[0].equalsIgnoreCase("reload")) {

                // Reload Files
                getInstance().reloadConfig();
                // The confirmation is built after AdminLenguage.reload, so it already shows the
                // newly loaded text.
                AdminLenguage.reload();
                Lang.reload();

                sender.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.RELOAD.toString());
                return;
            }
        }
        sender.sendMessage(AdminLenguage.PREFIX.toString() + "§cUsa /core reload");
    }
}
