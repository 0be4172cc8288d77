/*
 * Builds and opens paged ItemMenu views. open(p) starts at page 0, and each page is a new six-line
 * menu. The arrow items reopen this same CustomPage at the page before or after, for whoever
 * clicks them.
 */
package me.evrerex.skillcore.utils.inventories.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.evrerex.datas.menus.ActionMenuItem;
import me.evrerex.datas.menus.ItemMenu;
import me.evrerex.datas.menus.MenuItem;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Six-line pages of the listed items, which fill the first five lines around the fixed items;
 * fixed and locked items stand on every page, and the bottom corners turn the page.
 */
public class CustomPage {

    private final String title;
    private final List<MenuItem> items;
    private final Map<Integer, MenuItem> fixed = new HashMap<>();
    private ItemMenu parent;

    public CustomPage(String title, Player p, List<MenuItem> items) {
        this.title = title;
        this.items = items;
    }

    public void setParent(ItemMenu parent) {
        this.parent = parent;
    }

    public void setItem(int slot, MenuItem item) {
        // setItem and addLockedItem write the same map, so a later call for a slot replaces the
        // earlier item.
        fixed.put(slot, item);
    }

    public void addLockedItem(MenuItem item, int slot) {
        fixed.put(slot, item);
    }

    public void open(Player p) {
        open(p, 0);
    }

    private void open(Player p, int page) {
        ItemMenu menu = new ItemMenu(title, ItemMenu.Size.SIX_LINE);
        menu.setParent(parent);
        List<Integer> free = new ArrayList<>();
        // Only slots 0 to 44 take listed items, and fixed slots among them are skipped.
        for (int slot = 0; slot < 45; slot++)
            if (!fixed.containsKey(slot))
                free.add(slot);
        // With two fixed slots above the bottom line there are 43 free slots, so page 1 shows
        // items 43 to 85.
        for (int i = 0; i < free.size() && page * free.size() + i < items.size(); i++)
            menu.setItem(free.get(i), items.get(page * free.size() + i));
        fixed.forEach(menu::setItem);
        if (page > 0)
            menu.setItem(45, new ActionMenuItem("&aPágina anterior", e -> open(e.getPlayer(), page - 1), new ItemStack(Material.ARROW)));
        // With 100 items and 43 free slots, page 1 gets a next arrow because 86 < 100. Page 2 does
        // not, because 129 ≥ 100.
        if ((page + 1) * free.size() < items.size())
            menu.setItem(53, new ActionMenuItem("&aPágina siguiente", e -> open(e.getPlayer(), page + 1), new ItemStack(Material.ARROW)));
        menu.open(p);
    }
}
