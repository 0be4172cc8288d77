// Stand-in for the network's data plug-in (me.evrerex.datas): a menu item that runs its handler.
package me.evrerex.datas.menus;

import java.util.List;

import org.bukkit.inventory.ItemStack;

public class ActionMenuItem extends MenuItem {

    private final ItemClickHandler handler;

    public ActionMenuItem(String name, ItemClickHandler handler, ItemStack icon, String... lore) {
        super(name, icon, lore);
        this.handler = handler;
    }

    public ActionMenuItem(String name, ItemClickHandler handler, ItemStack icon, List<String> lore) {
        super(name, icon, lore);
        this.handler = handler;
    }

    @Override
    public void onItemClick(ItemClickEvent event) {
        handler.onItemClick(event);
    }
}
