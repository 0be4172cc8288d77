// Stand-in for the Minecraft server (Bukkit API).
package org.bukkit.scoreboard;

public enum DisplaySlot {
    SIDEBAR
}
