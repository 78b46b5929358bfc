/* Stand-in for Minecraft 1.21.1 (not served here): a structure read from structure NBT, placed block by block. */
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class StructureTemplate {
    private static final int TAG_INT = 3;
    private static final int TAG_COMPOUND = 10;

    /** One block of the template: its offset from the template origin and its state. */
    private record BlockInfo(BlockPos offset, BlockState state) {
    }

    private final List<BlockInfo> blocks = new ArrayList<>();
    private Vec3i size = new Vec3i(0, 0, 0);

    public StructureTemplate() {
    }

    public Vec3i getSize() {
        return size;
    }

    /** Reads "size", "palette" and "blocks" as structure NBT files hold them. */
    public void load(Registry<Block> blockLookup, CompoundTag tag) {
        blocks.clear();
        ListTag sizeTag = tag.getList("size", TAG_INT);
        size = new Vec3i(sizeTag.getInt(0), sizeTag.getInt(1), sizeTag.getInt(2));

        ListTag paletteTag = tag.getList("palette", TAG_COMPOUND);
        List<BlockState> palette = new ArrayList<>(paletteTag.size());
        for (int i = 0; i < paletteTag.size(); i++) {
            palette.add(readState(blockLookup, paletteTag.getCompound(i)));
        }

        ListTag blocksTag = tag.getList("blocks", TAG_COMPOUND);
        for (int i = 0; i < blocksTag.size(); i++) {
            CompoundTag entry = blocksTag.getCompound(i);
            ListTag pos = entry.getList("pos", TAG_INT);
            int index = entry.getInt("state");
            BlockState state = index >= 0 && index < palette.size()
                ? palette.get(index) : Blocks.AIR.defaultBlockState();
            blocks.add(new BlockInfo(new BlockPos(pos.getInt(0), pos.getInt(1), pos.getInt(2)), state));
        }
    }

    private static BlockState readState(Registry<Block> blockLookup, CompoundTag entry) {
        if (!entry.contains("Name", 8)) {
            return Blocks.AIR.defaultBlockState();
        }
        ResourceLocation name = ResourceLocation.parse(entry.getString("Name"));
        Block block = blockLookup.get(name);
        if (block == null) {
            // one of the game's many blocks that the stand-in does not list: a plain full block under its name
            block = blockLookup.register(name, new Block(BlockBehaviour.Properties.of()));
        }
        return block.defaultBlockState();
    }

    /** Sets each block at pos plus its offset (rotation and mirror are NONE here); true when there was something to place. */
    public boolean placeInWorld(ServerLevel level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings,
                                RandomSource random, int flags) {
        if (blocks.isEmpty() || size.getX() < 1 || size.getY() < 1 || size.getZ() < 1) {
            return false;
        }
        for (BlockInfo info : blocks) {
            BlockPos target = pos.offset(info.offset().getX(), info.offset().getY(), info.offset().getZ());
            level.setBlock(target, info.state(), flags);
        }
        return true;
    }
}
