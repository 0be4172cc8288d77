// Stand-in for the Minecraft server (Bukkit API): a plugin, its data folder, config.yml (with the
// jar's as defaults), resources and commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {

    private Server server;
    private String name;
    private File dataFolder;
    private YamlConfiguration config;

    public final void init(Server server, String name) {
        this.server = server;
        this.name = name;
        this.dataFolder = new File(server.getWorldContainer(), "plugins/" + name);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public String getName() {
        return name;
    }

    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /** Null for a command that plugin.yml does not give this plugin. */
    public PluginCommand getCommand(String name) {
        PluginCommand command = server.getPluginCommand(name);
        return command != null && command.getPlugin() == this ? command : null;
    }

    public YamlConfiguration getConfig() {
        if (config == null)
            reloadConfig();
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        InputStream defaults = getResource("config.yml");
        if (defaults != null)
            config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
    }

    public void saveDefaultConfig() {
        if (!new File(dataFolder, "config.yml").exists())
            saveResource("config.yml", false);
    }

    /**
     * A null or empty path is not checked, where Bukkit rejects it with IllegalArgumentException.
     */
    public void saveResource(String path, boolean replace) {
        File out = new File(dataFolder, path);
        InputStream in = getResource(path);
        if (in == null)
            throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
        // Returns quietly, where Bukkit logs a warning that the file already exists.
        if (out.exists() && !replace)
            return;
        try {
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // Bukkit logs a write failure at SEVERE instead of throwing.
            throw new UncheckedIOException(e);
        }
    }

    public InputStream getResource(String path) {
        return getClass().getClassLoader().getResourceAsStream(path);
    }
}
