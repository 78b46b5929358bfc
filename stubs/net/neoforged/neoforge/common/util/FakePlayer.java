/* Stand-in for NeoForge 21.1 (not served here): a player no person controls. */
package net.neoforged.neoforge.common.util;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class FakePlayer extends ServerPlayer {

    /**
     * NeoForge's constructor takes a GameProfile, not a name.
     */
    public FakePlayer(ServerLevel level, String name) {
        super(level, name);
    }
}
