// Stand-in for the network's data plug-in (me.evrerex.datas): the plug-in itself, which runs the
// menus' clicks and carries the Lunar Client notification API.
package me.evrerex.datas;

import me.evrerex.datas.lunar.object.LCNotification;
import me.evrerex.datas.menus.ItemMenu;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class GlobalBridge extends JavaPlugin implements Listener {

    private static GlobalBridge instance;
    private final LunarAPI lunarAPI = new LunarAPI();

    public static GlobalBridge getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this;
        getServer().getPluginManager().registerEvents(this, this);
    }

    public LunarAPI getLunarAPI() {
        return lunarAPI;
    }

    /** A click in a menu never moves its items: it runs the clicked item. */
    @EventHandler
    public void onMenuClick(InventoryClickEvent e) {
        if (!(e.getInventory().getHolder() instanceof ItemMenu))
            return;
        e.setCancelled(true);
        if (e.getClickedInventory() == e.getInventory())
            ((ItemMenu) e.getInventory().getHolder()).onClick(e.getWhoClicked(), e.getSlot());
    }

    public static class LunarAPI {

        /** Every player here plays on Lunar Client: the notification reaches them. */
        public void sendNotification(Player player, LCNotification notification) {
            player.receive("[notification] " + notification.getMessage());
        }
    }
}
