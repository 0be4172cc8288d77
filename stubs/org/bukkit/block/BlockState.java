// Stand-in for the Minecraft server (Bukkit API): a block's state, with its container if it has one.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class BlockState {

    private final Inventory inventory;

    public BlockState(Inventory inventory) {
        this.inventory = inventory;
    }

    public Inventory getInventory() {
        return inventory;
    }
}
