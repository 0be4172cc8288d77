package me.evrerex.skillcore.commands.users;

import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.SQLSystem;
import me.evrerex.skillcore.commands.Commd;

import org.bukkit.command.CommandSender;

public class NickCMD extends Commd {

    /**
     * The field initializer runs after the super constructor, so getInstance() is already set when
     * this line runs.
     */
    private final SQLSystem sqlSystem = this.getInstance().getSQLSystem();

    public NickCMD(Main instance) {
        super("nick", "core.nick", instance);
        // The usage text and player-only flag are set even though sendCommand ignores its
        // arguments and only replies with a placeholder message.
        setUsageArgs("<nombre>");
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
        sender.sendMessage("§cProximamente...");
    }
}
