/*
 * The clearchat command, for holders of core.clearchat: it blanks every online player's chat and
 * then tells each who cleared it.
 */
package me.evrerex.skillcore.commands.admins;

import me.evrerex.skillcore.AdminLenguage;
import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.commands.Commd;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ClearChatCMD extends Commd {

    public ClearChatCMD(Main instance) {
        super("clearchat", "core.clearchat", instance);
        // The console may run it too; %player% then becomes the console's name.
        setOnlyPlayer(false);
    }

    @Override
    public void sendCommand(CommandSender sender, String cmd, String[] args) {
        for (Player all : Bukkit.getOnlinePlayers()) {
            // The chat window keeps 100 lines, so 100 empty ones push everything out of it.
            for (int i = 0; i < 100; i++) {
                all.sendMessage("");
            }
            // Each player gets the notice after their own blank lines, so it stays on screen.
            all.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.CHATCLEAR.toString().replace("%player%", sender.getName()));
        }
    }
}
