// Stand-in for the network's data plug-in (me.evrerex.datas): a player's shown name or tag changed.
package me.evrerex.datas.events;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class NickUpdateEvent extends PlayerEvent {

    public NickUpdateEvent(Player player) {
        super(player);
    }
}
