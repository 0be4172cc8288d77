// Stand-in for the Minecraft server (Bukkit API): a click on a raw slot of a view, top inventory first.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {

    private final InventoryView view;
    private final int rawSlot;

    public InventoryClickEvent(InventoryView view, int rawSlot) {
        this.view = view;
        this.rawSlot = rawSlot;
    }

    public Player getWhoClicked() {
        return view.getPlayer();
    }

    public InventoryView getView() {
        return view;
    }

    public Inventory getInventory() {
        return view.getTopInventory();
    }

    /** Null when the click falls outside both inventories. */
    public Inventory getClickedInventory() {
        int top = view.getTopInventory().getSize();
        if (rawSlot < 0 || rawSlot >= top + view.getBottomInventory().getSize())
            return null;
        return rawSlot < top ? view.getTopInventory() : view.getBottomInventory();
    }

    public int getSlot() {
        // Subtracts the top size only, where Bukkit's convertSlot also reorders the player's rows
        // so the hotbar's raw slots map to 0 to 8.
        return rawSlot < view.getTopInventory().getSize() ? rawSlot : rawSlot - view.getTopInventory().getSize();
    }

    public ItemStack getCurrentItem() {
        return getClickedInventory() == null ? null : getClickedInventory().getItem(getSlot());
    }
}
