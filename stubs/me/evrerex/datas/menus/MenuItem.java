// Stand-in for the network's data plug-in (me.evrerex.datas): a menu icon, with its name and lore
// ('&' colours translated) when given.
package me.evrerex.datas.menus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MenuItem {

    private final String name;
    private final ItemStack icon;
    private final List<String> lore;

    public MenuItem(ItemStack icon) {
        this(null, icon, new ArrayList<>());
    }

    public MenuItem(String name, ItemStack icon, String... lore) {
        this(name, icon, Arrays.asList(lore));
    }

    public MenuItem(String name, ItemStack icon, List<String> lore) {
        this.name = name;
        this.icon = icon;
        this.lore = lore;
    }

    public ItemStack getFinalIcon() {
        ItemStack item = icon.clone();
        if (name == null)
            return item;
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
        List<String> lines = new ArrayList<>();
        for (String line : lore)
            lines.add(ChatColor.translateAlternateColorCodes('&', line));
        if (!lines.isEmpty())
            meta.setLore(lines);
        item.setItemMeta(meta);
        return item;
    }

    public void onItemClick(ItemClickEvent event) {
    }
}
