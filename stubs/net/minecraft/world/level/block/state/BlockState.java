/* Stand-in for Minecraft 1.21.1 (not served here): a block state (blocks here have one state each). */
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.Shapes;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean isAir() {
        return block.properties.isAir;
    }

    /**
     * Only air counts here; Minecraft asks the block, so replaceable blocks such as short grass or
     * water also count.
     */
    public boolean canBeReplaced() {
        return isAir();
    }

    /** A full cube that hides what is behind it. */
    public boolean isSolidRender(BlockGetter level, BlockPos pos) {
        return block.properties.canOcclude && Shapes.block().equals(block.getOcclusionShape(this, level, pos));
    }

    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        block.onPlace(this, level, pos, oldState, isMoving);
    }

    public void onRemove(Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        block.onRemove(this, level, pos, newState, isMoving);
    }

    @Override
    public String toString() {
        return String.valueOf(block);
    }
}
