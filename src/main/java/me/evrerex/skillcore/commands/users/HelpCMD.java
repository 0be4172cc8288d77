/*
 * Sends each line of Lang.HELPCOMMAND to the sender as its own message, with %player% replaced by
 * the sender's name and color codes translated through the plugin's color helper.
 */
package me.evrerex.skillcore.commands.users;

import me.evrerex.skillcore.Lang;
import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.commands.Commd;

import org.bukkit.command.CommandSender;

public class HelpCMD extends Commd
{

    public HelpCMD(Main instance)
    {
        super("help", "", instance);
    }

    @Override
    public void sendCommand(CommandSender p, String cmd, String[] args) {
        for(final String s : Lang.HELPCOMMAND.toStringList()){
            p.sendMessage(getInstance().color(s.replace("%player%", p.getName())));
        }
    }
}
