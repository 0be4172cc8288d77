/*
 * Builds and opens a 27-slot chest menu titled with the name held for the viewer in
 * Troll.trollPlayer, filling slots 11 to 15 with named icons. Constructing the object is what
 * opens the menu, and createItem converts '&' codes to colors for each name and lore line.
 */
package me.evrerex.skillcore.utils.trolls;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class TrollInventory {

    public TrollInventory(Player player) {
        // Troll.trollPlayer needs an entry for this player before construction, since its getName
        // supplies the title; the null holder means no owning block or entity.
        Inventory inv = Bukkit.createInventory(null, 27, "§9Troll: " + Troll.trollPlayer.get(player).getName());
        //Rocket
        inv.setItem(11, createItem(Material.FIREWORK, 1, 0, "&a&lCohete"));
        //The Walking Dead
        inv.setItem(12, createItem(Material.SKULL_ITEM, 1, 2, "&a&lThe Walking Dead"));
        //Knockback
        inv.setItem(13, createItem(Material.IRON_SWORD, 1, 0, "&a&lKnockback"));
        //Illusions
        inv.setItem(14, createItem(Material.NETHER_STAR, 1, 0, "&a&lIlusiones"));
        // Placeholder icon labelled as coming soon.
        inv.setItem(15, createItem(Material.BEDROCK, 1, 0, "&a&lProximamente..."));
        player.openInventory(inv);
    }

    private ItemStack createItem(Material material, int amount, int datavalue, String name, String... lore) {
        // The data value is narrowed to short, the type ItemStack takes for it.
        ItemStack item = new ItemStack(material, amount, (short) datavalue);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
        // With no lore arguments the varargs array is empty, so an empty lore list is set.
        List<String> list = new ArrayList<>();
        for (String s : lore) {
            list.add(ChatColor.translateAlternateColorCodes('&', s));
        }
        meta.setLore(list);
        item.setItemMeta(meta);
        return item;
    }
}
