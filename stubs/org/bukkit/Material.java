// Stand-in for the Minecraft server (Bukkit API): the materials the plugin and its files name.
package org.bukkit;

public enum Material {
    AIR, STONE, GRASS, DIRT, SAPLING, BEDROCK, WOOL, CHEST, FURNACE, HOPPER, BEACON, PACKED_ICE, STAINED_GLASS_PANE,
    INK_SACK, SUGAR, BLAZE_ROD, PAPER, GOLD_BOOTS, BOOK, SADDLE, COMPASS, SKULL_ITEM, ARROW, REDSTONE, APPLE, MELON,
    EXP_BOTTLE, DIAMOND, EMERALD, FIREWORK, IRON_SWORD, DIAMOND_SWORD, NETHER_STAR, NAME_TAG;

    public int getId() {
        // Gives the ordinal, unlike Bukkit, where SAPLING is 6, not 4.
        return ordinal();
    }
}
