// Stand-in for the Minecraft server (Bukkit API): an event; the cancelled flag serves the events
// that implement Cancellable.
package org.bukkit.event;

public abstract class Event {

    /**
     * Bukkit's Event has no cancelled flag; here every event has one.
     */
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
