/* Stand-in for Minecraft 1.21.1 (not served here): a torch. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class TorchBlock extends Block {

    public TorchBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
