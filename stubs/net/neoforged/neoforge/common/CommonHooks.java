/* Stand-in for NeoForge 21.1 (not served here): the game's hooks that fire NeoForge events. */
package net.neoforged.neoforge.common;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class CommonHooks {

    /** The player right-clicks the block at pos with the given hand. */
    public static PlayerInteractEvent.RightClickBlock onRightClickBlock(ServerPlayer player, InteractionHand hand,
                                                                        BlockPos pos) {
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos));
    }
}
