// Stand-in for the Minecraft server (Bukkit API): an entity; players are the only ones here.
package org.bukkit.entity;

/**
 * A class here; Bukkit's Entity is an interface.
 */
public abstract class Entity {
}
