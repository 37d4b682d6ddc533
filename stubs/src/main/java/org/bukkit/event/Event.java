// Stand-in for the server's API: the base of the events that the stand-in server calls, each of which can be cancelled.
package org.bukkit.event;

public abstract class Event {
    /**
     * In Bukkit, events can be cancelled only through Cancellable.
     */
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
