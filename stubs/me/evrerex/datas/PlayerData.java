// Stand-in for the network's data plug-in (me.evrerex.datas): a player's name at first sight and a
// key/value store that the network's plug-ins share.
package me.evrerex.datas;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;

public class PlayerData {

    private static final Map<UUID, PlayerData> players = new ConcurrentHashMap<>();

    private final UUID uuid;
    private final Map<String, Object> data = new ConcurrentHashMap<>();
    private String name;

    private PlayerData(UUID uuid) {
        this.uuid = uuid;
    }

    /** Made on first use. */
    public static PlayerData getPlayer(UUID uuid) {
        return players.computeIfAbsent(uuid, PlayerData::new);
    }

    public UUID getUUID() {
        return uuid;
    }

    /** The name the player had when first seen online; a nick does not change it. */
    public String getName() {
        if (name == null && Bukkit.getPlayer(uuid) != null)
            name = Bukkit.getPlayer(uuid).getName();
        return name;
    }

    public Object getData(String key) {
        return data.get(key);
    }

    /** A null value clears the key. */
    public void setData(String key, Object value) {
        getName();
        if (value == null)
            data.remove(key);
        else
            data.put(key, value);
    }
}
