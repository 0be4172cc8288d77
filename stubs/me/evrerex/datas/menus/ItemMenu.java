// Stand-in for the network's data plug-in (me.evrerex.datas): a chest menu of items, opened as an
// inventory that it holds, whose clicks run the items.
package me.evrerex.datas.menus;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class ItemMenu implements InventoryHolder {

    public enum Size {
        THREE_LINE, FOUR_LINE, FIVE_LINE, SIX_LINE;

        public int getSize() {
            return (ordinal() + 3) * 9;
        }
    }

    private final String title;
    private final MenuItem[] items;
    private ItemMenu parent;

    public ItemMenu(String title, Size size) {
        this.title = ChatColor.translateAlternateColorCodes('&', title);
        this.items = new MenuItem[size.getSize()];
    }

    public ItemMenu getParent() {
        return parent;
    }

    public void setParent(ItemMenu parent) {
        this.parent = parent;
    }

    public void setItem(int slot, MenuItem item) {
        items[slot] = item;
    }

    public void fillEmptySlots() {
        fillEmptySlots(new MenuItem(" ", new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7)));
    }

    public void fillEmptySlots(MenuItem item) {
        for (int i = 0; i < items.length; i++)
            if (items[i] == null)
                items[i] = item;
    }

    public void open(Player player) {
        Inventory inventory = Bukkit.createInventory(this, items.length, title);
        for (int i = 0; i < items.length; i++)
            if (items[i] != null)
                inventory.setItem(i, items[i].getFinalIcon());
        player.openInventory(inventory);
    }

    public void onClick(Player player, int slot) {
        if (items[slot] == null)
            return;
        ItemClickEvent event = new ItemClickEvent(player, this);
        items[slot].onItemClick(event);
        if (event.willClose())
            player.closeInventory();
    }
}
