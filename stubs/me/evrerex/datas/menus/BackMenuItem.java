// Stand-in for the network's data plug-in (me.evrerex.datas): goes back to the menu given, or to
// the parent of the menu it sits in.
package me.evrerex.datas.menus;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class BackMenuItem extends MenuItem {

    private final ItemMenu menu;

    public BackMenuItem(ItemMenu menu) {
        super("&cVolver", new ItemStack(Material.ARROW));
        this.menu = menu;
    }

    @Override
    public void onItemClick(ItemClickEvent event) {
        ItemMenu back = menu != null ? menu : event.getMenu().getParent();
        if (back != null)
            back.open(event.getPlayer());
        else
            event.setWillClose(true);
    }
}
