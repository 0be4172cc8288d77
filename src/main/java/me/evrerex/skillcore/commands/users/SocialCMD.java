/*
 * Sends each line of Lang.SOCIALCOMMAND to the sender with %player% filled in. Unlike the help
 * command, lines are not passed through color(), so they go out as stored.
 */
package me.evrerex.skillcore.commands.users;

import me.evrerex.skillcore.Lang;
import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.commands.Commd;

import org.bukkit.command.CommandSender;

public class SocialCMD extends Commd
{

    public SocialCMD(Main instance)
    {
        super("social", "", instance);
    }

    @Override
    public void sendCommand(CommandSender p, String cmd, String[] args) {
        for(final String s : Lang.SOCIALCOMMAND.toStringList()){
            p.sendMessage(s.replace("%player%", p.getName()));
        }
    }
}
