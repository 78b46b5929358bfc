package com.ao531.easyplatform;

import com.ao531.easyplatform.client.ClientBorderRenderer;
import com.ao531.easyplatform.client.PlatformGUICache;
import com.ao531.easyplatform.config.PlatformConfig;
import com.ao531.easyplatform.network.BorderSyncPacket;
import com.ao531.easyplatform.network.NetworkHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Platform Block Class
 *
 * Defines the 12-pixel tall platform block that marks platform locations.
 * Placing or removing it syncs the platform border to players in the same level.
 */
public class PlatformBlock extends Block {

    // Shape definitions
    private static final VoxelShape SHAPE = Block.box(
        0.0F, 0.0F, 0.0F,      // Min (x, y, z)
        16.0F, 12.0F, 16.0F    // Max (x, y, z) - 12 pixels tall
    );
    public PlatformBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    // Outline shape is 12 pixels tall
    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // Block.box uses sixteenths of a block, so 12 here is 0.75 of a block high.
        return SHAPE;
    }

    // Always collide at 12 pixels tall so player treads on top of platform
    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    // No occlusion, so neighbouring faces are not culled
    @Override
    public VoxelShape getOcclusionShape(BlockState state, BlockGetter world, BlockPos pos) {
        return Shapes.empty();
    }

    /**
     * Runs on both sides, but only the server builds and sends the packet, so each player gets one
     * border per placement.
     */
    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        // Broadcast new platform to all players when placed
        if (!level.isClientSide && level instanceof ServerLevel serverLevel) {
            // The config is read when the block is placed, so a later config change does not alter
            // borders already sent.
            int radius = PlatformConfig.HORIZONTAL_CHUNK_RADIUS.get();
            int vertDown = PlatformConfig.VERTICAL_DOWN.get();
            int vertUp = PlatformConfig.VERTICAL_UP.get();

            BorderSyncPacket packet = new BorderSyncPacket(pos, radius, vertDown, vertUp);

            // Send to all players in this server level
            for (ServerPlayer player : serverLevel.getServer().getPlayerList().getPlayers()) {
                // Players in other dimensions are skipped. Only those sharing this level receive
                // the border.
                if (player.serverLevel() == serverLevel) {
                    NetworkHandler.sendToPlayer(player, packet);
                }
            }
        }
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // A change that keeps the same block, such as a state update, is not a removal and sends
        // nothing.
        if (!state.is(newState.getBlock())) {
            // Remove any block entity at this position
            level.removeBlockEntity(pos);

            // Broadcast platform removal to all players
            if (!level.isClientSide && level instanceof ServerLevel serverLevel) {
                BorderSyncPacket removePacket = BorderSyncPacket.remove(pos);

                for (ServerPlayer player : serverLevel.getServer().getPlayerList().getPlayers()) {
                    if (player.serverLevel() == serverLevel) {
                        NetworkHandler.sendToPlayer(player, removePacket);
                    }
                }
            }

            // Client-side cleanup of GUI cache and border rendering
            if (level.isClientSide) {
                // Clears local state as soon as the client's own level loses the block, without
                // waiting for the server packet.
                PlatformGUICache.removeSettings(pos);
                ClientBorderRenderer.removeBorder(pos);
            }
        }

        // Runs on every path, including same-block changes, so the base removal logic always
        // follows.
        super.onRemove(state, level, pos, newState, isMoving);
    }
}
