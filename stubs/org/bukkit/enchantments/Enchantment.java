// Stand-in for the Minecraft server (Bukkit API): the enchantments the plugin adds.
package org.bukkit.enchantments;

/**
 * An enum of two here; Bukkit's Enchantment is a class.
 */
public enum Enchantment {
    DURABILITY, KNOCKBACK
}
