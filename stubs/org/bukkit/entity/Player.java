// Stand-in for the Minecraft server (Bukkit API): an online player, with the state a client would
// show. What the player is sent is kept in received and printed as "[Name] text".
package org.bukkit.entity;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.util.Vector;

import standin.BungeeCordProxy;

public class Player extends Entity implements CommandSender, OfflinePlayer, InventoryHolder {

    private static int nextEntityId = 1;

    /** Everything this player was sent, in order; action bars, notifications, kicks, sounds and effects are marked. */
    public final List<String> received = new ArrayList<>();
    protected final GameProfile profile;
    protected final EntityPlayer handle;
    private final int entityId = nextEntityId++;
    private final Set<String> permissions = new HashSet<>();
    private final Set<UUID> hidden = new HashSet<>();
    private final PlayerInventory inventory = new PlayerInventory(this);
    private InventoryView view;
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;
    private double health = 20;
    private int food = 20;
    private boolean op, online, allowFlight, flying;
    private float walkSpeed = 0.2f, flySpeed = 0.1f;
    private Scoreboard scoreboard;
    private Entity passenger;
    private Vector velocity = new Vector(0, 0, 0);

    protected Player(String name, UUID uuid, Location location) {
        this.profile = new GameProfile(uuid, name);
        this.handle = new EntityPlayer(this);
        this.location = location;
        closeInventory();
    }

    /** The stand-in client gets a line: printed and kept. */
    public void receive(String line) {
        synchronized (received) {
            received.add(line);
        }
        System.out.println("[" + getName() + "] " + ChatColor.stripColor(line));
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void addPermission(String node) {
        permissions.add(node);
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public UUID getUniqueId() {
        return profile.getId();
    }

    /** The name in the player's profile, which a nick rewrites. */
    @Override
    public String getName() {
        return profile.getName();
    }

    public Player getPlayer() {
        return this;
    }

    public int getEntityId() {
        return entityId;
    }

    public boolean isOnline() {
        return online;
    }

    public InetSocketAddress getAddress() {
        // This is always the loopback address on port 25565 here, whereas a Bukkit player reports
        // the address the client connected from.
        return new InetSocketAddress(InetAddress.getLoopbackAddress(), 25565);
    }

    @Override
    public void sendMessage(String message) {
        receive(message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }

    public void kickPlayer(String reason) {
        receive("[kick] " + reason);
        Bukkit.getServer().quit(this);
    }

    /** A line typed in the chat box: a command when it starts with '/'. */
    public void chat(String message) {
        if (message.startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(this, message);
            Bukkit.getPluginManager().callEvent(event);
            if (!event.isCancelled())
                Bukkit.dispatchCommand(this, event.getMessage().substring(1));
            return;
        }
        // This event is fired on the calling thread here, whereas the server fires
        // AsyncPlayerChatEvent for typed chat off the main thread.
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(this, message, new HashSet<>(Bukkit.getOnlinePlayers()));
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled())
            return;
        String line = String.format(event.getFormat(), getName(), event.getMessage());
        System.out.println("[chat] " + ChatColor.stripColor(line));
        for (Player recipient : event.getRecipients())
            recipient.receive(line);
    }

    public boolean performCommand(String command) {
        return Bukkit.dispatchCommand(this, command);
    }

    public void sendPluginMessage(JavaPlugin plugin, String channel, byte[] message) {
        if (!Bukkit.getMessenger().isOutgoingChannelRegistered(plugin, channel))
            throw new IllegalArgumentException("Plugin " + plugin.getName() + " tried to send on unregistered channel " + channel);
        if (channel.equals("BungeeCord"))
            BungeeCordProxy.receive(this, message);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Only the sound is recorded; the location, volume and pitch are ignored here.
        receive("[sound] " + sound);
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {

        public void playEffect(Location location, Effect effect, int id, int data, float offsetX, float offsetY, float offsetZ, float speed, int particleCount, int radius) {
            if (getLocation().distance(location) <= radius)
                receive("[effect] " + effect + " x" + particleCount);
        }
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location to) {
        World from = getWorld();
        // No PlayerTeleportEvent is fired here and the move always succeeds, unlike Bukkit, where
        // cancelling that event makes teleport return false.
        location = to.clone();
        if (from != to.getWorld())
            Bukkit.getPluginManager().callEvent(new PlayerChangedWorldEvent(this, from));
        return true;
    }

    public boolean teleport(Player to) {
        return teleport(to.getLocation());
    }

    /** The client walks there: a PlayerMoveEvent first, then the move unless cancelled or teleported away. */
    public void move(Location to) {
        Location before = location;
        PlayerMoveEvent event = new PlayerMoveEvent(this, getLocation(), to);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled() && location == before)
            location = to.clone();
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode mode) {
        gameMode = mode;
        setAllowFlight(mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR);
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        // Any value is taken here, whereas Bukkit throws for health below 0 or above the maximum.
        this.health = health;
    }

    public double getMaxHealth() {
        // This is fixed at 20 here, whereas Bukkit lets a player's maximum health be changed.
        return 20;
    }

    public int getFoodLevel() {
        return food;
    }

    public void setFoodLevel(int food) {
        this.food = food;
    }

    public int getLevel() {
        // This is always 0 here, not the player's experience level.
        return 0;
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    public void setAllowFlight(boolean allowFlight) {
        this.allowFlight = allowFlight;
        flying &= allowFlight;
    }

    public boolean isFlying() {
        return flying;
    }

    public void setFlying(boolean flying) {
        // Without allowFlight this quietly stays false, whereas Bukkit throws
        // IllegalArgumentException when asked to fly without allowFlight.
        this.flying = flying && allowFlight;
    }

    public float getWalkSpeed() {
        return walkSpeed;
    }

    public void setWalkSpeed(float speed) {
        // There is no range check here or in setFlySpeed, unlike Bukkit, which throws for speeds
        // outside -1 to 1.
        walkSpeed = speed;
    }

    public float getFlySpeed() {
        return flySpeed;
    }

    public void setFlySpeed(float speed) {
        flySpeed = speed;
    }

    public Vector getVelocity() {
        return velocity;
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }

    public Entity getPassenger() {
        return passenger;
    }

    public boolean setPassenger(Entity passenger) {
        this.passenger = passenger;
        return true;
    }

    public void hidePlayer(Player player) {
        hidden.add(player.getUniqueId());
    }

    public void showPlayer(Player player) {
        hidden.remove(player.getUniqueId());
    }

    public boolean canSee(Player player) {
        return !hidden.contains(player.getUniqueId());
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public PlayerInventory getEquipment() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    public void setItemInHand(ItemStack item) {
        inventory.setItemInHand(item);
    }

    /**
     * This does nothing here, whereas Bukkit resends the inventory to the client.
     */
    public void updateInventory() {
    }

    public InventoryView getOpenInventory() {
        return view;
    }

    public InventoryView openInventory(Inventory inventory) {
        view = new InventoryView(inventory, this);
        return view;
    }

    public InventoryView openWorkbench(Location location, boolean force) {
        return openInventory(Bukkit.createInventory(null, InventoryType.WORKBENCH, InventoryType.WORKBENCH.getTitle()));
    }

    public InventoryView openEnchanting(Location location, boolean force) {
        return openInventory(Bukkit.createInventory(null, InventoryType.ENCHANTING, InventoryType.ENCHANTING.getTitle()));
    }

    /** Back to the player's own inventory, with its crafting grid on top. */
    public void closeInventory() {
        view = new InventoryView(new Inventory(this, InventoryType.CRAFTING, 5, InventoryType.CRAFTING.getTitle()), this);
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }
}
