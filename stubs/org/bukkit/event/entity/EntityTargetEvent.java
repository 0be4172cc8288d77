// Stand-in for the Minecraft server (Bukkit API): a mob choosing whom to attack.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityTargetEvent extends Event implements Cancellable {

    private final Entity target;

    public EntityTargetEvent(Entity target) {
        this.target = target;
    }

    public Entity getTarget() {
        return target;
    }
}
