// Stand-in for the network's data plug-in (me.evrerex.datas): a player went into or out of staff mode.
package me.evrerex.datas.events;

import me.evrerex.datas.PlayerData;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class StaffUpdateEvent extends PlayerEvent {

    public StaffUpdateEvent(Player player, PlayerData data) {
        super(player);
    }
}
