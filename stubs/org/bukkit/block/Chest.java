// Stand-in for the Minecraft server (Bukkit API).
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Chest extends BlockState {

    public Chest(Inventory inventory) {
        super(inventory);
    }
}
