package me.evrerex.skillcore.utils;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A name.yml file in the plugin's data folder, saved from the jar when absent.
 */
public class ConfigLoader {

    private final File file;
    private YamlConfiguration config;

    public ConfigLoader(JavaPlugin plugin, String name) {
        this.file = new File(plugin.getDataFolder(), name + ".yml");
        if (!file.exists())
            plugin.saveResource(name + ".yml", false);
        reloadCustomConfig();
    }

    public YamlConfiguration getCustomConfig() {
        return config;
    }

    public void reloadCustomConfig() {
        // This replaces the object, so references taken earlier keep the old values.
        config = YamlConfiguration.loadConfiguration(file);
    }
}
