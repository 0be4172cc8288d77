/*
 * Handles /troll <jugador>. After the permission and argument checks, it records the chosen target
 * under the sender in trollPlayer and builds a TrollInventory for the sender. The click listener
 * then finds the target again from that map and runs the effect for the clicked slot. A view
 * counts as the troll menu when its title starts with "§9Troll: ".
 */
package me.evrerex.skillcore.utils.trolls;

import java.util.HashMap;

import me.evrerex.skillcore.AdminLenguage;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.util.Vector;

/**
 * The /troll command and its menu: each option does its effect to the chosen player.
 */
public class Troll implements CommandExecutor, Listener {

    /**
     * Who each player is trolling; TrollInventory reads it for its title.
     */
    public static HashMap<Player, Player> trollPlayer = new HashMap<>();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Permission is checked first, so an unauthorised sender gets NOPERM whatever the
        // arguments.
        if (!sender.hasPermission("core.troll")) {
            sender.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.NOPERM.toString());
            return true;
        }
        // The console, and any argument count but one, get the usage line.
        if (!(sender instanceof Player) || args.length != 1) {
            sender.sendMessage(AdminLenguage.PREFIX.toString() + "§cUsa /troll <jugador>");
            return true;
        }
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            sender.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.NOPLAYER.toString().replace("%player%", args[0]));
            return true;
        }
        trollPlayer.put((Player) sender, target);
        new TrollInventory((Player) sender);
        return true;
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        if (!e.getView().getTitle().startsWith("§9Troll: "))
            return;
        // Every click in a view with that title is cancelled, including clicks in the player's own
        // inventory, so no item can be taken or moved.
        e.setCancelled(true);
        Player target = trollPlayer.get(e.getWhoClicked());
        // Effects run only for clicks in the top inventory, and only while the stored target is
        // online.
        if (target == null || !target.isOnline() || e.getClickedInventory() != e.getInventory())
            return;

        switch (e.getSlot()) {
            // Cohete
            case 11:
                target.setVelocity(new Vector(0, 3, 0));
                ParticleEffect.sendToLocation(target.getLocation(), Effect.FIREWORKS_SPARK, 0.3F, 0.5F, 0.3F, 0.1F, 40);
                break;
            // The Walking Dead: only the target hears the zombies.
            case 12:
                target.playSound(target.getLocation(), Sound.ZOMBIE_IDLE, 1F, 1F);
                target.playSound(target.getLocation(), Sound.ZOMBIE_WOODBREAK, 1F, 1F);
                break;
            // Knockback: a push away from where the target looks.
            case 13:
                // When looking along +X, the direction (1, 0, 0) becomes (-2, 0.5, 0).
                target.setVelocity(target.getLocation().getDirection().multiply(-2).setY(0.5));
                break;
            // Ilusiones: particles that only the target sees.
            case 14:
                ParticleEffect.sendToPlayer(target, target.getLocation().add(0, 1, 0), Effect.WITCH_MAGIC, 1F, 1F, 1F, 0.1F, 60);
                break;
        }
    }
}
