package me.evrerex.skillcore.commands.users;

import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.commands.Commd;
import me.evrerex.skillcore.utils.inventories.ChatColorGUI;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ChatColorCMD extends Commd {

    public ChatColorCMD(Main instance) {
        super("chatcolor", "anni.vip", instance);
        super.setOnlyPlayer(true);
    }

    /**
     * Runs this command for the given sender.
     *
     * @param p        Person who is sending this command
     * @param cmd      The name of the command
     * @param args     example usage: {@code "Hello world!".split(" ")}
     */
    @Override
    public void sendCommand(CommandSender p, String cmd, String[] args) {
        // The cast holds only because the constructor sets the command as player-only; a console
        // sender would fail here otherwise.
        Player player = (Player) p;
        // Constructing the GUI is the whole action; the instance is not kept, so anything it shows
        // must be wired up by its constructor.
        new ChatColorGUI(player);
    }
}
