/* Stand-in for Minecraft 1.21.1 (not served here): a world: a map of set blocks over a plain flat world. */
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level implements BlockGetter {
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final int bedrockY;
    private final int surfaceY;

    /** Flat world: bedrock at bedrockY, stone up to surfaceY, air above and below. */
    protected Level(boolean isClientSide, int bedrockY, int surfaceY) {
        this.isClientSide = isClientSide;
        this.bedrockY = bedrockY;
        this.surfaceY = surfaceY;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        if (state != null) {
            return state;
        }
        int y = pos.getY();
        if (y == bedrockY) {
            return Blocks.BEDROCK.defaultBlockState();
        }
        return (y > bedrockY && y <= surfaceY ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old == state) {
            return false;
        }
        blocks.put(pos.immutable(), state);
        if (!isClientSide) {
            old.onRemove(this, pos, state, false);
            state.onPlace(this, pos, old, false);
        }
        return true;
    }

    /** The positions this world holds (those set since it was made). */
    public Map<BlockPos, BlockState> getSetBlocks() {
        return blocks;
    }

    public void removeBlockEntity(BlockPos pos) {
        // the stand-in has no block entities
    }

    public RandomSource getRandom() {
        return random;
    }
}
