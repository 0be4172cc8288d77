// Stand-in for the Minecraft server (Bukkit API).
package org.bukkit.inventory;

public enum ItemFlag {
    /**
     * Only one of Bukkit's item flags.
     */
    HIDE_ENCHANTS
}
