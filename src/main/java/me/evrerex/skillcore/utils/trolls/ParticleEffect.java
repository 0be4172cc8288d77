/*
 * Static helpers that play a particle Effect through the Spigot API, either around a world
 * location or for one player only.
 */
package me.evrerex.skillcore.utils.trolls;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class ParticleEffect {

  public static void sendToLocation(Location location, Effect effect, float x, float y, float z, float speed, int amount) {
    // The two zeros are id and data; the last argument is view radius, 50 here versus 30 for one
    // player.
    location.getWorld().spigot().playEffect(location, effect, 0, 0, x, y, z, speed, amount, 50);
  }

  public static void sendToPlayer(Player player, Location location, Effect effect, float x, float y, float z, float speed, int amount) {
    player.spigot().playEffect(location, effect, 0, 0, x, y, z, speed, amount, 30);
  }
}
