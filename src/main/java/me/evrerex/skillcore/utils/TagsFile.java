/*
 * Binds ConfigLoader to this plugin's config named "tags" and adds nothing else.
 */
package me.evrerex.skillcore.utils;

import org.bukkit.plugin.java.JavaPlugin;

public class TagsFile extends ConfigLoader {

    public TagsFile(JavaPlugin plugin) {
        super(plugin, "tags");
    }
}
