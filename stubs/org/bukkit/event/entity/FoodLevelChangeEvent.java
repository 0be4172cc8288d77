// Stand-in for the Minecraft server (Bukkit API).
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class FoodLevelChangeEvent extends Event implements Cancellable {

    private final Player entity;

    /**
     * The level is dropped here, where Bukkit keeps it for getFoodLevel.
     */
    public FoodLevelChangeEvent(Player entity, int level) {
        this.entity = entity;
    }

    public Player getEntity() {
        return entity;
    }
}
