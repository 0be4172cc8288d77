// Stand-in for the NametagEdit plug-in's API: the prefix and suffix shown around each player's name.
package com.nametagedit.plugin.api;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

public class INametagApi {

    private final Map<UUID, String> prefixes = new ConcurrentHashMap<>();
    private final Map<UUID, String> suffixes = new ConcurrentHashMap<>();

    public void clearNametag(Player player) {
        prefixes.remove(player.getUniqueId());
        suffixes.remove(player.getUniqueId());
    }

    public void setPrefix(Player player, String prefix) {
        prefixes.put(player.getUniqueId(), prefix);
    }

    public void setSuffix(Player player, String suffix) {
        suffixes.put(player.getUniqueId(), suffix);
    }

    /** The name as others see it above the player. */
    public String getNametag(Player player) {
        return prefixes.getOrDefault(player.getUniqueId(), "") + player.getName() + suffixes.getOrDefault(player.getUniqueId(), "");
    }
}
