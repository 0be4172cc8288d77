// Stand-in for the Minecraft server (Bukkit API): what an inventory belongs to.
package org.bukkit.inventory;

/**
 * Bukkit's interface declares getInventory; this one declares nothing.
 */
public interface InventoryHolder {
}
