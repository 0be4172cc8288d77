/*
 * Enumerates five menu pages, each pairing a color-coded title with an icon material and a
 * position; positions run 0 to 4 in declaration order.
 */
package me.evrerex.skillcore.utils.inventories.utils;

import org.bukkit.Material;

public enum PageType {
    SYMBOLS("&5Simbolos", Material.EMERALD, 0),
    WORD("&5Frases", Material.PAPER, 1),
    COUNTRIES("&5Países", Material.SAPLING, 2),
    CLANS("&5Clanes", Material.DIAMOND_SWORD, 3),
    EXTRAS("&5Extras", Material.BEACON, 4);

    /**
     * Stored with '&' color codes as written; this enum does not translate them.
     */
    private final String name;
    private final Material material;
    private final int position;

    PageType(String name, Material material, int position) {
        this.name = name;
        this.material = material;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public Material getMaterial() {
        return material;
    }
}
