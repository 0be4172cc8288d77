// Stand-in for the Minecraft server (Bukkit API): the effects the plugin plays.
package org.bukkit;

public enum Effect {
    STEP_SOUND, FIREWORKS_SPARK, WITCH_MAGIC
}
