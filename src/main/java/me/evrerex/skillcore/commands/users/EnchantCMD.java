package me.evrerex.skillcore.commands.users;

import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.commands.Commd;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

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
        // A null holder means the inventory belongs to no block, so it is opened virtually at the
        // player rather than tied to a real enchanting table.
        Inventory inv = Bukkit.createInventory(null, InventoryType.ENCHANTING, "§bMesa de encantamientos");
        p.openInventory(inv);
    }
}
