// Stand-in for the Minecraft server (Bukkit API).
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Hopper extends BlockState {

    public Hopper(Inventory inventory) {
        super(inventory);
    }
}
