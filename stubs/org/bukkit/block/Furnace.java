// Stand-in for the Minecraft server (Bukkit API).
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Furnace extends BlockState {

    public Furnace(Inventory inventory) {
        super(inventory);
    }
}
