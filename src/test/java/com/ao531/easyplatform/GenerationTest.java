/*
 * Checks what generation builds, reading blocks back as registry names through TestGame.block.
 * With default settings, a block at y 75 fills stone from 69 to 73 under a patterned layer at 74,
 * across the 3x3 chunks around it. It also clears above, places torches and then removes the
 * block. Some tests send PlatformGenerationPacket straight to the server with settings the screen
 * greys out. One test calls generateCustomPlatform directly to sample each chunk's pattern.
 */
package com.ao531.easyplatform;

import static com.ao531.easyplatform.TestGame.block;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ao531.easyplatform.event.PlatformEventHandler;
import com.ao531.easyplatform.network.NetworkHandler;
import com.ao531.easyplatform.network.PlatformGenerationPacket;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.function.IntBinaryOperator;
import java.util.stream.Collectors;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GenerationTest {

    @Test
    void confirmFillsClearsPatternsLightsAndThenRemovesTheBlock(@TempDir Path gameDir) throws Exception {
        Main game = TestGame.start(gameDir);
        // Stone at 90 lies within the 20-block clear height above y 75 and must be cleared; stone
        // at 96 lies beyond it and must stay.
        game.server.overworld().setBlock(new BlockPos(0, 90, 0), Blocks.STONE.defaultBlockState(), 3);
        game.server.overworld().setBlock(new BlockPos(0, 96, 0), Blocks.STONE.defaultBlockState(), 3);
        game.run("place 8 75 8");
        game.run("use 8 75 8");

        String out = game.run("click Confirm");
        assertTrue(out.contains("chat: §a平台生成成功！"));
        assertTrue(out.contains("border: none drawn"));
        for (int x = -16; x < 32; x++) {
            for (int z = -16; z < 32; z++) {
                for (int y = 69; y < 74; y++) {
                    assertEquals("minecraft:stone", block(game, x, y, z));
                }
                // (x & 15) is the offset within the chunk even for negative x, as -16 & 15 is 0
                // and -1 & 15 is 15, so these cells form the lines along every chunk edge.
                boolean chunkEdge = (x & 15) == 0 || (x & 15) == 15 || (z & 15) == 0 || (z & 15) == 15;
                String layer = block(game, x, 74, z);
                if (chunkEdge) {
                    assertEquals("minecraft:deepslate_tiles", layer);
                } else {
                    assertNotEquals("minecraft:deepslate_tiles", layer);
                    assertNotEquals("minecraft:air", layer);
                }
            }
        }
        assertEquals("minecraft:air", block(game, -17, 70, 0));
        assertEquals("minecraft:air", block(game, 0, 90, 0));
        assertEquals("minecraft:stone", block(game, 0, 96, 0));
        assertEquals("minecraft:torch", block(game, -14, 75, -14));
        assertEquals("minecraft:air", block(game, 8, 75, 8));
    }

    @Test
    void withClearAboveOffTheAboveStaysAndTheBlockGoesAfterItsParticles(@TempDir Path gameDir) throws Exception {
        Main game = TestGame.start(gameDir);
        game.server.overworld().setBlock(new BlockPos(0, 80, 0), Blocks.STONE.defaultBlockState(), 3);
        game.run("place 8 75 8");
        game.run("use 8 75 8");
        game.run("click Clear Above: ON");
        game.run("click Confirm");

        assertEquals("minecraft:stone", block(game, 0, 80, 0));
        // The block is still there after 100 ticks and gone after the 101st.
        game.run("tick 100");
        assertEquals("easyplatform:platform_block", block(game, 8, 75, 8));
        game.run("tick 1");
        assertEquals("minecraft:air", block(game, 8, 75, 8));
    }

    @Test
    void hollowKeepsAStoneRimAroundLitAirUnlessDepthIsUnderFour(@TempDir Path gameDir) throws Exception {
        Main game = TestGame.start(gameDir);
        game.run("place 8 75 8");
        game.run("use 8 75 8");
        game.run("click Hollow: OFF");
        game.run("click Confirm");

        for (int y = 71; y <= 73; y++) {
            // Only the outer boundary keeps a stone rim at y 71 to 73; (15, y, 16) lies on an
            // inner chunk edge and is hollow like the rest.
            assertEquals("minecraft:stone", block(game, -16, y, 5));
            assertEquals("minecraft:stone", block(game, 31, y, 5));
            assertEquals("minecraft:stone", block(game, 5, y, -16));
            assertEquals("minecraft:air", block(game, 15, y, 16));
        }
        assertEquals("minecraft:air", block(game, 5, 72, 5));
        // The two lowest filled layers, 69 and 70, stay as the floor, and a torch stands on it at
        // y 71.
        assertEquals("minecraft:stone", block(game, 5, 70, 5));
        assertEquals("minecraft:torch", block(game, -15, 71, -15));

        game.run("place 200 75 200");
        // Going by the default calls, the arguments are schematic, Clear Above, Clear Height, Fill
        // Depth, Place Torches and Hollow. Hollow with depth 3, under 4, must leave the fill
        // solid.
        NetworkHandler.sendToServer(new PlatformGenerationPacket(new BlockPos(200, 75, 200), "default",
            true, 20, 3, true, true));
        assertEquals("minecraft:stone", block(game, 200, 73, 200));
        assertEquals("minecraft:stone", block(game, 200, 72, 200));
    }

    @Test
    void bedrockIsNeverTouched(@TempDir Path gameDir) throws Exception {
        Main game = TestGame.start(gameDir);
        // With depth 5 both fills would reach below y -64. z 40 is in chunk 2, so the second
        // area's chunks z 1 to 3 overlap the first's -1 to 1 in one row of three.
        game.run("place 8 -63 8");
        game.run("place 8 -62 40");
        NetworkHandler.sendToServer(new PlatformGenerationPacket(new BlockPos(8, -63, 8), "default",
            true, 20, 5, true, false));
        NetworkHandler.sendToServer(new PlatformGenerationPacket(new BlockPos(8, -62, 40), "default",
            true, 20, 5, true, false));

        // Fifteen distinct chunks of 256 cells give 3840 bedrock and no other block at y -64;
        // substring(11) drops the 'layer -64: ' prefix.
        assertEquals("{minecraft:bedrock=3840}", game.run("layer -64").lines().findFirst().orElseThrow().substring(11));
    }

    @Test
    void checkerboardsAndSpotsKeepOneLayoutAcrossTheirChunk(@TempDir Path gameDir) throws Exception {
        Main game = TestGame.start(gameDir);
        ServerLevel level = game.server.overworld();
        // The level's random is seeded before generating with radius 5, which covers chunks -5 to
        // 5 on each axis, the 121 the loops below visit.
        level.random.setSeed(0);
        PlatformEventHandler.generateCustomPlatform(level, new BlockPos(8, 75, 8), 5);

        // of the 121 chunks, some draw each of these figures over their whole inside
        int checkerboards = 0;
        int smallCheckerboards = 0;
        int spots = 0;
        for (int chunkX = -5; chunkX <= 5; chunkX++) {
            for (int chunkZ = -5; chunkZ <= 5; chunkZ++) {
                String[][] inside = new String[14][14];
                for (int x = 0; x < 14; x++) {
                    for (int z = 0; z < 14; z++) {
                        inside[x][z] = block(game, chunkX * 16 + 1 + x, 74, chunkZ * 16 + 1 + z);
                    }
                }
                checkerboards += follows(inside, (x, z) -> (x + z) % 2) ? 1 : 0;
                smallCheckerboards += follows(inside, (x, z) -> (x / 2 + z / 2) % 2) ? 1 : 0;
                spots += isSpots(inside) ? 1 : 0;
            }
        }
        assertNotEquals(0, checkerboards);
        assertNotEquals(0, smallCheckerboards);
        assertNotEquals(0, spots);
    }

    /** Whether a chunk's inside is two blocks, laid out by the key (0 or 1) of each cell */
    private static boolean follows(String[][] inside, IntBinaryOperator key) {
        // blocks[k] keeps the first block seen for key k, and every later cell with that key must
        // match it. Both keys occur in a 14x14 grid and must end on different blocks, so a
        // one-block inside fails.
        String[] blocks = new String[2];
        for (int x = 0; x < 14; x++) {
            for (int z = 0; z < 14; z++) {
                int k = key.applyAsInt(x, z);
                if (blocks[k] == null) {
                    blocks[k] = inside[x][z];
                } else if (!blocks[k].equals(inside[x][z])) {
                    return false;
                }
            }
        }
        return !blocks[0].equals(blocks[1]);
    }

    /** Whether a chunk's inside is one block with spots of another: a 5x5 one and the rest within whole 3x3 ones */
    private static boolean isSpots(String[][] inside) {
        Map<String, Long> counts = Arrays.stream(inside).flatMap(Arrays::stream)
            .collect(Collectors.groupingBy(Function.identity(), Collectors.counting()));
        // The rarer block is taken as the spot; there must be exactly two blocks and at most 5 * 5
        // + 2 * 3 * 3 = 43 spot cells.
        String spot = counts.keySet().stream().min((a, b) -> Long.compare(counts.get(a), counts.get(b))).orElseThrow();
        if (counts.size() != 2 || counts.get(spot) > 5 * 5 + 2 * 3 * 3) {
            return false;
        }
        boolean large = false;
        for (int x = 0; x < 14; x++) {
            for (int z = 0; z < 14; z++) {
                // large turns true once any cell centres a 5x5 square of spot cells, clipped to
                // the inside.
                large |= isSquare(inside, spot, x, z, 2);
                boolean inSpot = false;
                // A spot cell passes only if a full 3x3 of spot cells, centred on it or on one of
                // its eight neighbours, covers it; one stray spot cell fails the chunk.
                for (int cx = x - 1; cx <= x + 1; cx++) {
                    for (int cz = z - 1; cz <= z + 1; cz++) {
                        inSpot |= isSquare(inside, spot, cx, cz, 1);
                    }
                }
                if (inside[x][z].equals(spot) && !inSpot) {
                    return false;
                }
            }
        }
        return large;
    }

    /** Whether every cell within r of (cx, cz), inside the chunk, is the block */
    private static boolean isSquare(String[][] inside, String block, int cx, int cz, int r) {
        // A centre off the 14x14 never counts, but squares around edge centres are clipped: at (0,
        // 0) with r 1, only the four cells from 0 to 1 on each axis are checked.
        if (cx < 0 || cz < 0 || cx > 13 || cz > 13) {
            return false;
        }
        for (int x = Math.max(0, cx - r); x <= Math.min(13, cx + r); x++) {
            for (int z = Math.max(0, cz - r); z <= Math.min(13, cz + r); z++) {
                if (!inside[x][z].equals(block)) {
                    return false;
                }
            }
        }
        return true;
    }
}
