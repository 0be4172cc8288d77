// Stand-in for the network's data plug-in (me.evrerex.datas): a list of items laid out in six-line
// pages of 45, with arrows to the previous and next page in the bottom row.
package me.evrerex.datas.menus;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class InventoryPage {

    private final String title;
    private final List<MenuItem> items;

    public InventoryPage(String title, Player player, List<MenuItem> items) {
        this.title = title;
        this.items = items;
    }

    public void open(Player player) {
        open(player, 0);
    }

    private void open(Player player, int page) {
        ItemMenu menu = new ItemMenu(title, ItemMenu.Size.SIX_LINE);
        for (int i = 0; i < 45 && page * 45 + i < items.size(); i++)
            menu.setItem(i, items.get(page * 45 + i));
        if (page > 0)
            menu.setItem(45, new ActionMenuItem("&aPagina anterior", e -> open(e.getPlayer(), page - 1), new ItemStack(Material.ARROW)));
        if ((page + 1) * 45 < items.size())
            menu.setItem(53, new ActionMenuItem("&aPagina siguiente", e -> open(e.getPlayer(), page + 1), new ItemStack(Material.ARROW)));
        menu.open(player);
    }
}
