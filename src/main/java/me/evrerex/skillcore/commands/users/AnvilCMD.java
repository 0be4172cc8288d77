package me.evrerex.skillcore.commands.users;

import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.commands.Commd;
import me.evrerex.skillcore.utils.AnvilUtil;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AnvilCMD extends Commd {

    public AnvilCMD(Main instance) {
        super("anvil", "core.anvil", instance);
        setOnlyPlayer(true);
    }

    /**
     * Runs this command for the given sender.
     *
     * @param sender   Person who is sending this command
     * @param cmd      The name of the command
     * @param args     example usage: {@code "Hello world!".split(" ")}
     */
    @Override
    public void sendCommand(CommandSender sender, String cmd, String[] args) {
        // The cast relies on setOnlyPlayer(true) in the constructor; removing that flag would let
        // console senders reach this line and throw ClassCastException.
        Player p = (Player) sender;
        AnvilUtil.OpenAnvil(p);
    }
}
