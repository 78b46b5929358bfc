package com.ao531.easyplatform;

import static com.ao531.easyplatform.TestGame.block;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ao531.easyplatform.network.NetworkHandler;
import com.ao531.easyplatform.network.PlatformGenerationPacket;

import java.nio.file.Path;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GenerationTest {

    @Test
    void confirmFillsClearsPatternsLightsAndThenRemovesTheBlock(@TempDir Path gameDir) throws Exception {
        Main game = TestGame.start(gameDir);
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
            assertEquals("minecraft:stone", block(game, -16, y, 5));
            assertEquals("minecraft:stone", block(game, 31, y, 5));
            assertEquals("minecraft:stone", block(game, 5, y, -16));
            assertEquals("minecraft:air", block(game, 15, y, 16));
        }
        assertEquals("minecraft:air", block(game, 5, 72, 5));
        assertEquals("minecraft:stone", block(game, 5, 70, 5));
        assertEquals("minecraft:torch", block(game, -15, 71, -15));

        game.run("place 200 75 200");
        NetworkHandler.sendToServer(new PlatformGenerationPacket(new BlockPos(200, 75, 200), "default",
            true, 20, 3, true, true));
        assertEquals("minecraft:stone", block(game, 200, 73, 200));
        assertEquals("minecraft:stone", block(game, 200, 72, 200));
    }

    @Test
    void bedrockIsNeverTouched(@TempDir Path gameDir) throws Exception {
        Main game = TestGame.start(gameDir);
        game.run("place 8 -63 8");
        game.run("place 8 -62 40");
        NetworkHandler.sendToServer(new PlatformGenerationPacket(new BlockPos(8, -63, 8), "default",
            true, 20, 5, true, false));
        NetworkHandler.sendToServer(new PlatformGenerationPacket(new BlockPos(8, -62, 40), "default",
            true, 20, 5, true, false));

        assertEquals("{minecraft:bedrock=3840}", game.run("layer -64").lines().findFirst().orElseThrow().substring(11));
    }
}
