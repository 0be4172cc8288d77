// Stand-in for the Minecraft server (Bukkit API and CraftBukkit): its plugins and commands, worlds,
// online players, whitelist and ticks, and what a client does (join, quit, click, use, hit, die).
package org.bukkit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {

    private final File root;
    private final Logger logger = Logger.getLogger("Minecraft");
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Messenger messenger = new Messenger();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final List<Player> players = new CopyOnWriteArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Set<String> whitelist = new HashSet<>();
    private boolean whitelistOn;

    /** A server whose world container is root. */
    public Server(File root) {
        this.root = root;
        Bukkit.setServer(this);
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public File getWorldContainer() {
        return root;
    }

    /** The world of that name, made when first asked for. */
    public World getWorld(String name) {
        // An unknown name makes a new world here, whereas Bukkit's getWorld gives null for a world
        // that is not loaded.
        return worlds.computeIfAbsent(name, World::new);
    }

    public Collection<Player> getOnlinePlayers() {
        return Collections.unmodifiableList(new ArrayList<>(players));
    }

    /** The player of that name, else the one whose name it starts, closest in length. */
    public Player getPlayer(String name) {
        Player found = null;
        for (Player p : players) {
            if (p.getName().equalsIgnoreCase(name))
                return p;
            if (p.getName().toLowerCase().startsWith(name.toLowerCase()) && (found == null || p.getName().length() < found.getName().length()))
                found = p;
        }
        return found;
    }

    public Player getPlayer(UUID id) {
        for (Player p : players)
            if (p.getUniqueId().equals(id))
                return p;
        return null;
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        for (Player p : players)
            if (p.getName().equalsIgnoreCase(name))
                return p;
        UUID id = offlineId(name);
        return new OfflinePlayer() {
            public UUID getUniqueId() {
                return id;
            }

            public String getName() {
                return name;
            }
        };
    }

    private static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public PluginCommand addCommand(String name, JavaPlugin owner, List<String> aliases) {
        PluginCommand command = new PluginCommand(name, owner);
        // Only the bare name and the aliases are registered, without the plugin-name prefixed
        // label that Bukkit's command map also adds.
        commands.put(name.toLowerCase(), command);
        for (String alias : aliases)
            commands.put(alias.toLowerCase(), command);
        return command;
    }

    /** The plugin of this plugin.yml on the classpath, with its commands. */
    public JavaPlugin loadPlugin(String descriptionFile) throws ReflectiveOperationException {
        YamlConfiguration description = YamlConfiguration.loadConfiguration(
                new InputStreamReader(getClass().getClassLoader().getResourceAsStream(descriptionFile), StandardCharsets.UTF_8));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, description.getString("name"));
        ConfigurationSection section = description.getConfigurationSection("commands");
        for (String name : section.getKeys(false))
            addCommand(name, plugin, section.getStringList(name + ".aliases"));
        return plugin;
    }

    public void enablePlugin(JavaPlugin plugin) {
        logger.info("Enabling " + plugin.getName());
        plugins.add(plugin);
        // An exception thrown by onEnable reaches the caller here, whereas Bukkit's plugin loader
        // catches and logs it.
        plugin.onEnable();
    }

    public void disablePlugin(JavaPlugin plugin) {
        logger.info("Disabling " + plugin.getName());
        plugin.onDisable();
        // Unlike Bukkit, plugin message channels stay registered, and an exception from onDisable
        // stops the remaining steps.
        pluginManager.unregisterAll(plugin);
        scheduler.cancelTasks(plugin);
        plugins.remove(plugin);
    }

    /** Disables the plugins, last enabled first, then lets the players go. */
    public void shutdown() {
        for (int i = plugins.size() - 1; i >= 0; i--)
            disablePlugin(plugins.get(i));
        for (Player p : players)
            p.kickPlayer("Server closed");
    }

    public void tick() {
        scheduler.tick();
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        String label = parts[0].toLowerCase();
        PluginCommand command = commands.get(label);
        // A command with no executor set counts as unknown here, whereas Bukkit's PluginCommand
        // then runs the owning plugin's onCommand.
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            // No permission test runs first, and a false result sends no usage message, as
            // Bukkit's PluginCommand would.
            return command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(parts, 1, parts.length));
        } catch (Throwable t) {
            logger.log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "' in plugin " + command.getPlugin().getName(), t);
            sender.sendMessage("\u00a7cAn internal error occurred while attempting to perform this command");
            return false;
        }
    }

    /** Sent through one online player's connection, as the proxy needs one to carry it. */
    public void sendPluginMessage(JavaPlugin plugin, String channel, byte[] message) {
        // Only the first online player carries the message, whereas CraftBukkit sends it through
        // every online player.
        if (!players.isEmpty())
            players.get(0).sendPluginMessage(plugin, channel, message);
    }

    public void setWhitelist(boolean on) {
        whitelistOn = on;
    }

    public void addWhitelist(String name) {
        whitelist.add(name.toLowerCase());
    }

    /** A client connects: login (whitelist), then join, with op or the permission nodes given. */
    public CraftPlayer join(String name, boolean op, String... permissions) {
        CraftPlayer p = new CraftPlayer(name, offlineId(name), getWorld("world").getSpawnLocation());
        p.setOp(op);
        for (String node : permissions)
            p.addPermission(node);
        boolean listed = !whitelistOn || whitelist.contains(name.toLowerCase());
        PlayerLoginEvent login = new PlayerLoginEvent(p, listed ? PlayerLoginEvent.Result.ALLOWED : PlayerLoginEvent.Result.KICK_WHITELIST,
                listed ? "" : "You are not white-listed on this server!");
        pluginManager.callEvent(login);
        if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            p.receive("[kick] " + login.getKickMessage());
            return p;
        }
        players.add(p);
        p.setOnline(true);
        for (String folder : new String[]{"playerdata", "stats"})
            touch(new File(root, p.getWorld().getName() + "/" + folder + "/" + p.getUniqueId() + ".dat"));
        PlayerJoinEvent join = new PlayerJoinEvent(p, "\u00a7e" + name + " joined the game");
        pluginManager.callEvent(join);
        if (join.getJoinMessage() != null)
            for (Player all : players)
                all.receive(join.getJoinMessage());
        return p;
    }

    private static void touch(File file) {
        file.getParentFile().mkdirs();
        try {
            new FileOutputStream(file, true).close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void quit(Player p) {
        if (!players.contains(p))
            return;
        PlayerQuitEvent quit = new PlayerQuitEvent(p, "\u00a7e" + p.getName() + " left the game");
        pluginManager.callEvent(quit);
        players.remove(p);
        p.setOnline(false);
        if (quit.getQuitMessage() != null)
            for (Player all : players)
                all.receive(quit.getQuitMessage());
    }

    /** A click on a raw slot of the open view; an item left to the click goes to the cursor. */
    public InventoryClickEvent click(Player p, int rawSlot) {
        InventoryClickEvent event = new InventoryClickEvent(p.getOpenInventory(), rawSlot);
        pluginManager.callEvent(event);
        if (!event.isCancelled() && event.getClickedInventory() != null)
            event.getClickedInventory().setItem(event.getSlot(), null);
        return event;
    }

    /** A right click with the held item, on the air or on another player. */
    public void use(Player p, Player other) {
        if (other == null)
            pluginManager.callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, null));
        else
            pluginManager.callEvent(new PlayerInteractEntityEvent(p, other));
    }

    public EntityDamageByEntityEvent hit(Player p, Player other) {
        // The damage is always 1, whatever the attacker holds.
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(p, other, 1);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            other.setHealth(Math.max(0, other.getHealth() - event.getDamage()));
            if (other.getHealth() == 0)
                die(other);
        }
        return event;
    }

    /** Death drops what is carried, then the player respawns at the spawn. */
    public void die(Player p) {
        List<ItemStack> drops = new ArrayList<>();
        for (ItemStack item : p.getInventory().getContents())
            if (item != null)
                drops.add(item);
        for (ItemStack item : p.getInventory().getArmorContents())
            if (item != null)
                drops.add(item);
        // Changes a listener makes to the drops list have no effect, since the inventory is
        // cleared and nothing is dropped.
        pluginManager.callEvent(new PlayerDeathEvent(p, drops));
        p.getInventory().clear();
        p.getInventory().setArmorContents(new ItemStack[4]);
        p.setHealth(p.getMaxHealth());
        p.setFoodLevel(20);
        // No PlayerRespawnEvent is fired: the player is healed and moved straight to the spawn.
        p.teleport(getWorld("world").getSpawnLocation());
    }
}
