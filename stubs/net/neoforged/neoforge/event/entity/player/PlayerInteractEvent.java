/* Stand-in for NeoForge 21.1 (not served here): fired when a player interacts. */
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class PlayerInteractEvent extends Event {
    private final ServerPlayer player;
    private final InteractionHand hand;
    private final BlockPos pos;

    protected PlayerInteractEvent(ServerPlayer player, InteractionHand hand, BlockPos pos) {
        this.player = player;
        this.hand = hand;
        this.pos = pos;
    }

    public Player getEntity() {
        return player;
    }

    public InteractionHand getHand() {
        return hand;
    }

    public BlockPos getPos() {
        return pos;
    }

    public Level getLevel() {
        return player.serverLevel();
    }

    public ItemStack getItemStack() {
        return player.getItemInHand(hand);
    }

    /**
     * Unlike NeoForge's event, this stub has no hit result, face, use-block or use-item settings,
     * or cancellation result; it offers only the cancelling that ICancellableEvent gives.
     */
    public static class RightClickBlock extends PlayerInteractEvent implements ICancellableEvent {

        public RightClickBlock(ServerPlayer player, InteractionHand hand, BlockPos pos) {
            super(player, hand, pos);
        }
    }
}
