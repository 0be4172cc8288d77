// Stand-in for the network's data plug-in (me.evrerex.datas): a player asked for the tags menu,
// opened from a parent menu or from none.
package me.evrerex.datas.events;

import me.evrerex.datas.menus.ItemMenu;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class TagCommandEvent extends PlayerEvent {

    private final ItemMenu parent;

    public TagCommandEvent(Player player, ItemMenu parent) {
        super(player);
        this.parent = parent;
    }

    public ItemMenu getParent() {
        return parent;
    }
}
