// Stand-in for the Minecraft server (Bukkit API): a player known by name, online or not.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {

    UUID getUniqueId();

    String getName();
}
