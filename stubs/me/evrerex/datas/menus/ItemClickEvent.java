// Stand-in for the network's data plug-in (me.evrerex.datas): a click on a menu item; the menu
// closes after it when the handler says so, and otherwise stays as the handler left it.
package me.evrerex.datas.menus;

import org.bukkit.entity.Player;

public class ItemClickEvent {

    private final Player player;
    private final ItemMenu menu;
    private boolean willClose;

    public ItemClickEvent(Player player, ItemMenu menu) {
        this.player = player;
        this.menu = menu;
    }

    public Player getPlayer() {
        return player;
    }

    public ItemMenu getMenu() {
        return menu;
    }

    public boolean willClose() {
        return willClose;
    }

    public void setWillClose(boolean willClose) {
        this.willClose = willClose;
    }
}
