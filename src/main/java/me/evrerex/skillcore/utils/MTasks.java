/*
 * Starts a repeating task on construction that, every 5 ticks, shows each online vanished player
 * an action bar and hides them from online players. The task reads the shared vanished and
 * toggledspy maps, so putting a UUID in vanished is enough for the next pass to pick it up. Each
 * new MTasks starts another timer.
 */
package me.evrerex.skillcore.utils;

import java.util.UUID;

import me.evrerex.datas.PlayerData;
import me.evrerex.skillcore.AdminLenguage;
import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.apis.ActionBar;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class MTasks {

    private final Main plugin;

    public MTasks(Main plugin) {
        this.plugin = plugin;
        loadVanishBar();
    }

    public void loadVanishBar() {
        new BukkitRunnable() {
            @Override
            public void run() {
                // Any exception ends the current pass without a trace, and the timer tries again 5
                // ticks later.
                try {
                    // Every key counts as vanished whatever its Boolean value. Offline UUIDs are
                    // skipped but stay in the map. Nothing here calls showPlayer, so removing a
                    // key stops the re-hiding but does not reveal the player again.
                    for (UUID uuid : MDatas.vanished.keySet()) {
                        if (Bukkit.getPlayer(uuid) == null) {
                          continue;
                        }
                        Player p = Bukkit.getPlayer(uuid);
                        PlayerData playerData = PlayerData.getPlayer(uuid);
                        // The action bar is sent only while the player has no FREEZED data.
                        if (playerData.getData("FREEZED") == null) {
                            ActionBar.sendActionBar(p, AdminLenguage.VANISHEDBAR.toString());
                        }
                        for (Player all : Bukkit.getOnlinePlayers()) {
                            // Holders of core.staffmode keep seeing the player unless they are in
                            // toggledspy. Everyone else, including staff in toggledspy, has the
                            // player hidden again on each pass.
                            if (all.hasPermission("core.staffmode") && !MDatas.toggledspy.containsKey(all.getUniqueId())) {
                                continue;
                            }

                            all.hidePlayer(p);

                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }.runTaskTimer(plugin, 5L, 5L);
    }
}
