// Stand-in for the network's data plug-in (me.evrerex.datas): what a menu item does when clicked.
package me.evrerex.datas.menus;

public interface ItemClickHandler {

    void onItemClick(ItemClickEvent event);
}
