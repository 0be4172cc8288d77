// Stand-in for the Minecraft server (Bukkit API): the sounds the plugin plays.
package org.bukkit;

public enum Sound {
    CHICKEN_EGG_POP, LEVEL_UP, NOTE_BASS, ORB_PICKUP, ZOMBIE_IDLE, ZOMBIE_WOODBREAK
}
