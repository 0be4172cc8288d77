package me.evrerex.skillcore.commands.users;

import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.commands.Commd;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class EnchantCMD extends Commd {

    public EnchantCMD(Main instance) {
        super("etable", "core.etable", instance);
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
        // The permission check is not enough: when commands.etable-command is false or missing,
        // the command silently does nothing, with no message to the sender.
        if (this.getInstance().getConfig().getBoolean("commands.etable-command") == false) return;

        Player p = (Player) sender;
        // Passing true forces the server's enchanting table open at the player's location, with its
        // enchanting logic, even though no table block is there.
        p.openEnchanting(p.getLocation(), true);
    }
}
