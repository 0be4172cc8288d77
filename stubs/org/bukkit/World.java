// Stand-in for the Minecraft server (Bukkit API): a flat world (grass at y 63) with its blocks,
// containers, weather and the effects its players see.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.Inventory;

public class World {

    private final String name;
    private final Map<String, Material> blocks = new HashMap<>();
    private final Map<String, Inventory> containers = new HashMap<>();
    private boolean storm, thundering;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Location getSpawnLocation() {
        return new Location(this, 0.5, 64, 0.5);
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Material getType(int x, int y, int z) {
        return blocks.getOrDefault(x + "," + y + "," + z, y == 63 ? Material.GRASS : y >= 0 && y < 63 ? Material.STONE : Material.AIR);
    }

    public void setType(int x, int y, int z, Material type) {
        blocks.put(x + "," + y + "," + z, type);
    }

    /** The container behind a chest, furnace or hopper block. */
    public Inventory getContainer(Block block) {
        InventoryType type = InventoryType.valueOf(block.getType().name());
        return containers.computeIfAbsent(block.getX() + "," + block.getY() + "," + block.getZ(), k -> new Inventory(null, type, type.getSize(), type.getTitle()));
    }

    /** The highest block that is not air. */
    public Block getHighestBlockAt(Location location) {
        int y = 255;
        while (y > 0 && getType(location.getBlockX(), y, location.getBlockZ()) == Material.AIR)
            y--;
        return getBlockAt(location.getBlockX(), y, location.getBlockZ());
    }

    public void playEffect(Location location, Effect effect, int data) {
        spigot().playEffect(location, effect, data, 0, 0, 0, 0, 0, 1, 64);
    }

    public boolean hasStorm() {
        return storm;
    }

    /** A change of weather is a WeatherChangeEvent first; a cancelled one leaves the weather as it is. */
    public void setStorm(boolean storm) {
        if (this.storm == storm)
            return;
        WeatherChangeEvent event = new WeatherChangeEvent(this, storm);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled())
            this.storm = storm;
    }

    public void setThundering(boolean thundering) {
        this.thundering = thundering;
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {

        /** Every player of this world within the radius sees the effect. */
        public void playEffect(Location location, Effect effect, int id, int data, float offsetX, float offsetY, float offsetZ, float speed, int particleCount, int radius) {
            for (Player p : Bukkit.getOnlinePlayers())
                if (p.getWorld() == World.this && p.getLocation().distance(location) <= radius)
                    p.spigot().playEffect(location, effect, id, data, offsetX, offsetY, offsetZ, speed, particleCount, radius);
        }
    }
}
