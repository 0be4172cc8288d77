/*
 * Sends an announcement to every online player. The arguments are joined with spaces, passed
 * through the plugin's color conversion, and put after the announce prefix; both players and the
 * console may run it.
 */
package me.evrerex.skillcore.commands.admins;

import me.evrerex.skillcore.Lang;
import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.commands.Commd;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BroadcastCMD extends Commd {

    public BroadcastCMD(Main instance) {
        super(
                "broadcast",
                "core.broadcast",
                instance);
        setUsageArgs("<mensaje>");
        setOnlyPlayer(false);
    }

    @Override
    public void sendCommand(CommandSender p, String cmd, String[] args) {
        StringBuilder mensaje = new StringBuilder();

        // With no words there is nothing to announce, so the usage text is shown instead.
        if (args.length == 0) {
            p.sendMessage(getUsage());
            return;
        }

        // Each word gets a trailing space, so "hola mundo" is sent as "hola mundo " with one space
        // at the end.
        for (String arg : args) {
            mensaje.append(arg).append(" ");
        }

        for (Player all : Bukkit.getOnlinePlayers()) {
            all.sendMessage(Lang.ANNOUNCEPREFIX.toString() + getInstance().color(mensaje.toString()));
        }
    }
}
