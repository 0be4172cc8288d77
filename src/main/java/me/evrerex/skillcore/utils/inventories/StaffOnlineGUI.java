/*
 * Lists every other online player who has the core.staffchat permission as a skull button in an
 * InventoryPage menu, then opens it for the viewer. Each skull's lore shows whether that player is
 * in MDatas.vanished and whom they have frozen according to StaffDatas.staffFreezed. Clicking a
 * skull teleports the viewer to that player and closes the menu.
 */
package me.evrerex.skillcore.utils.inventories;

import java.util.ArrayList;

import me.evrerex.datas.menus.ActionMenuItem;
import me.evrerex.datas.menus.InventoryPage;
import me.evrerex.datas.menus.MenuItem;
import me.evrerex.skillcore.commands.admins.staff.StaffDatas;
import me.evrerex.skillcore.utils.MDatas;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class StaffOnlineGUI {

    public StaffOnlineGUI(Player p) {
        ArrayList<MenuItem> items = new ArrayList<>();

        for (Player all : Bukkit.getOnlinePlayers()) {
            // The viewer is left out of their own list.
            if (p.equals(all)) continue;

            if (all.hasPermission("core.staffchat")) {
                ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
                SkullMeta meta = (SkullMeta) skull.getItemMeta();

                // Setting the owner makes the skull display that player's head.
                meta.setOwner(all.getName());
                skull.setItemMeta(meta);

                ArrayList<String> lore = new ArrayList<>();

                lore.add("&9» &7Clic para teletrasportarte.");
                lore.add("");
                lore.add("&bInformación de staff:");
                lore.add("&6» &eInvisible: " + (MDatas.vanished.containsKey(all.getUniqueId()) ? "&así" : "&cno"));
                if (StaffDatas.staffFreezed.containsKey(all))
                    lore.add("&6» &eHa congelado a: &a" + StaffDatas.staffFreezed.get(all).getName());

                // The handler keeps the Player captured when the menu was built, and teleports to
                // wherever that player is at click time.
                items.add(new ActionMenuItem(ChatColor.BLUE + all.getName(), (itemClickEvent) -> {
                    itemClickEvent.getPlayer().teleport(all);
                    itemClickEvent.setWillClose(true);
                }, skull, lore));
            }
        }
        InventoryPage menu = new InventoryPage("&bStaffs conectados", p, items);
        menu.open(p);
    }

}
