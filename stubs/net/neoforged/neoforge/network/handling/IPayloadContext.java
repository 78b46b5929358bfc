/* Stand-in for NeoForge 21.1 (not served here): what a payload handler is given. */
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

/** The player is the sender on the server and the local player on the client. */
public record IPayloadContext(Player player) {

    /** Handlers already run on the main thread, so the work runs at once. */
    public void enqueueWork(Runnable work) {
        // NeoForge returns a CompletableFuture for this work; this stub returns nothing.
        work.run();
    }
}
