/*
 * Binds ConfigLoader to this plugin's config named "staff-list" and adds nothing else.
 */
package me.evrerex.skillcore.utils;

import org.bukkit.plugin.java.JavaPlugin;

public class StaffsFile extends ConfigLoader {

    public StaffsFile(JavaPlugin plugin) {
        super(plugin, "staff-list");
    }
}
