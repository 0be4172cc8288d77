// Stand-in for the Minecraft server (Bukkit API).
package org.bukkit.event.weather;

import org.bukkit.World;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class WeatherChangeEvent extends Event implements Cancellable {

    private final World world;

    /**
     * The new state is dropped, where Bukkit's toWeatherState returns it.
     */
    public WeatherChangeEvent(World world, boolean to) {
        this.world = world;
    }

    public World getWorld() {
        return world;
    }
}
