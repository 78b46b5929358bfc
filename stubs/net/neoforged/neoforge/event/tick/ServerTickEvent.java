/* Stand-in for NeoForge 21.1 (not served here): fired on NeoForge.EVENT_BUS around each server tick. */
package net.neoforged.neoforge.event.tick;

import net.neoforged.bus.api.Event;

public abstract class ServerTickEvent extends Event {

    /** Fired at the end of each server tick. */
    public static class Post extends ServerTickEvent {
    }
}
