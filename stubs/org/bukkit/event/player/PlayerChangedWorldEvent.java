// Stand-in for the Minecraft server (Bukkit API).
package org.bukkit.event.player;

import org.bukkit.World;
import org.bukkit.entity.Player;

public class PlayerChangedWorldEvent extends PlayerEvent {

    /**
     * The from world is dropped; Bukkit's getFrom returns it.
     */
    public PlayerChangedWorldEvent(Player player, World from) {
        super(player);
    }
}
