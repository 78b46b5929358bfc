/*
 * Holds shared test helpers: start a game in a given directory, read a block's state as text, and
 * write schematic files the game reads from schematics/plat. A schematic meant to be seen at
 * startup must be written before start. Each start builds a new game over the same directory,
 * which lets a test reread changed config files.
 */
package com.ao531.easyplatform;

import com.ao531.easyplatform.client.ClientBorderRenderer;
import com.ao531.easyplatform.client.PlatformGUICache;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.BinaryTagTypes;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.IntBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;

/**
 * Starts the stand-in game (the example host) in a test's own game directory, and writes schematics for it
 */
final class TestGame {

    static Main start(Path gameDir) throws Exception {
        // client state is static and outlives a world; start each test from none
        ClientBorderRenderer.removeAllBorders();
        // Without this, borders and GUI cache entries from an earlier test, or an earlier start in
        // the same test, would carry over.
        PlatformGUICache.clearAll();
        return new Main(gameDir);
    }

    static String block(Main game, int x, int y, int z) {
        // The state's text is what the assertions compare, such as minecraft:stone.
        return game.server.overworld().getBlockState(new BlockPos(x, y, z)).toString();
    }

    /** Writes schematics/plat/NAME.nbt: a gzip structure NBT of the given size filled with one block */
    static void writeSchematic(Path gameDir, String name, int sizeX, int sizeY, int sizeZ, String block) throws IOException {
        ListBinaryTag.Builder<CompoundBinaryTag> blocks = ListBinaryTag.builder(BinaryTagTypes.COMPOUND);
        for (int x = 0; x < sizeX; x++) {
            for (int y = 0; y < sizeY; y++) {
                for (int z = 0; z < sizeZ; z++) {
                    // Every cell points at palette entry 0, the one block, so a 16x1x16 file lists
                    // 256 entries and a 208x1x208 file lists 43264.
                    blocks.add(CompoundBinaryTag.builder().put("pos", ints(x, y, z)).putInt("state", 0).build());
                }
            }
        }
        CompoundBinaryTag tag = CompoundBinaryTag.builder()
            .put("size", ints(sizeX, sizeY, sizeZ))
            .put("palette", ListBinaryTag.builder(BinaryTagTypes.COMPOUND)
                .add(CompoundBinaryTag.builder().putString("Name", block).build()).build())
            .put("blocks", blocks.build())
            .build();
        Path dir = Files.createDirectories(gameDir.resolve("schematics").resolve("plat"));
        BinaryTagIO.writer().write(tag, dir.resolve(name + ".nbt"), BinaryTagIO.Compression.GZIP);
    }

    private static ListBinaryTag ints(int a, int b, int c) {
        return ListBinaryTag.builder(BinaryTagTypes.INT)
            .add(IntBinaryTag.intBinaryTag(a)).add(IntBinaryTag.intBinaryTag(b)).add(IntBinaryTag.intBinaryTag(c)).build();
    }
}
