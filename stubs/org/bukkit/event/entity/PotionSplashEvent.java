// Stand-in for the Minecraft server (Bukkit API): a splash potion and how strongly it reaches each
// entity; the affected entities are handed out as a copy.
package org.bukkit.event.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class PotionSplashEvent extends Event implements Cancellable {

    private final Map<Entity, Double> affected;

    public PotionSplashEvent(Map<Entity, Double> affected) {
        this.affected = affected;
    }

    public Collection<Entity> getAffectedEntities() {
        return new ArrayList<>(affected.keySet());
    }

    public double getIntensity(Entity entity) {
        return affected.getOrDefault(entity, 0.0);
    }

    /**
     * Kept unclamped here; Bukkit caps at 1 and removes the entity at 0 or less.
     */
    public void setIntensity(Entity entity, double intensity) {
        affected.put(entity, intensity);
    }
}
