/*
 * Opens a GUI on a player's last stored inventory, which BaseUtils gives as separate armor and
 * contents arrays. It is for a player sender who names one online target.
 */
package me.evrerex.skillcore.commands.admins;

import me.evrerex.skillcore.AdminLenguage;
import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.commands.Commd;
import me.evrerex.skillcore.utils.BaseUtils;
import me.evrerex.skillcore.utils.inventories.PlayerInvGUI;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class InvCMD extends Commd {

    public InvCMD(Main instance) {
        super(
                "invrestore",
                "core.invrestore",
                instance);
        setUsageArgs("<jugador>");
        // Being player-only lets sendCommand cast the sender to Player when it builds the GUI.
        setOnlyPlayer(true);
    }

    @Override
    public void sendCommand(CommandSender sender, String cmd, String[] args) {

        if (args.length == 1) {
            Player target = Bukkit.getServer().getPlayer(args[0]);

            if (target == null) {
                sender.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.NOPLAYER.toString()
                        .replace("%player%", args[0]));
                return;
            }

            ItemStack[] armor = BaseUtils.getLastInventoryArmor(target);
            ItemStack[] contents = BaseUtils.getLastInventoryContents(target);

            // A null armor array is taken to mean that no inventory was stored for the target.
            if (armor == null ) {
                sender.sendMessage(AdminLenguage.PREFIX.toString() + "§cNo se ha podido obtener ningun inventario.");
                return;
            }

            // The last argument is false here and true in InvseeCMD's view of the current
            // inventory.
            new PlayerInvGUI(armor, contents, target, (Player) sender, false);
            return;
        }
        sender.sendMessage(getUsage());
    }
}
