// Stand-in for the Minecraft server (Bukkit API): kinds of inventory, with their size and default title.
package org.bukkit.event.inventory;

public enum InventoryType {
    /**
     * Titles are translation keys here, not Bukkit's plain default names.
     */
    CHEST(27, "container.chest"), PLAYER(36, "container.inventory"), CRAFTING(5, "container.crafting"),
    WORKBENCH(10, "container.crafting"), ENCHANTING(2, "container.enchant"), ANVIL(3, "container.repair"),
    FURNACE(3, "container.furnace"), HOPPER(5, "container.hopper");

    private final int size;
    private final String title;

    InventoryType(int size, String title) {
        this.size = size;
        this.title = title;
    }

    public int getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }
}
