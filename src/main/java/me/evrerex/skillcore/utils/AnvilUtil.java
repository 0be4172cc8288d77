package me.evrerex.skillcore.utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;

public class AnvilUtil {

    /**
     * Opens a virtual anvil at the player, tied to no block.
     */
    public static void OpenAnvil(Player p) {
        // The null holder means the anvil belongs to no block or entity.
        p.openInventory(Bukkit.createInventory(null, InventoryType.ANVIL, "§bYunque"));
    }
}
