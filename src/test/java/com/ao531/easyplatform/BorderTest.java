/*
 * Checks the border box a placed platform block draws and how the common config sizes it, reading
 * boxes as {minX, minY, minZ, maxX, maxY, maxZ}. With the default one-chunk radius, 5 down and 20
 * up, a block at (8, 65, 8) lies in chunk 0 and spans chunks -1 to 1. So x and z run -16 to 32,
 * and y runs 60 to 86, one past 65 + 20.
 */
package com.ao531.easyplatform;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BorderTest {

    @Test
    void placingDrawsTheConfiguredBoxAndRemovingStopsIt(@TempDir Path gameDir) throws Exception {
        Main game = TestGame.start(gameDir);

        game.run("place 8 65 8");
        assertEquals(1, game.drawnBoxes().size());
        assertArrayEquals(new int[] {-16, 60, -16, 32, 86, 32}, game.drawnBoxes().get(0));
        // a full-height line at each of the four vertical edges
        Set<String> edges = new HashSet<>();
        List<float[]> frame = Minecraft.getInstance().renderFrame();
        // Vertices come in pairs, one line per pair; a pair with ends at y 60 and 86 is a vertical
        // edge, keyed by its x and z.
        for (int i = 0; i + 1 < frame.size(); i += 2) {
            if (Math.round(frame.get(i)[1]) == 60 && Math.round(frame.get(i + 1)[1]) == 86) {
                edges.add(Math.round(frame.get(i)[0]) + "," + Math.round(frame.get(i)[2]));
            }
        }
        assertEquals(Set.of("-16,-16", "32,-16", "-16,32", "32,32"), edges);

        game.run("place 100 70 100");
        assertEquals(2, game.drawnBoxes().size());

        game.run("break 8 65 8");
        assertEquals(1, game.drawnBoxes().size());
        // Only the second box is left: x 100 is in chunk 6, so chunks 5 to 7 give 80 to 128, and y
        // runs 70 - 5 to 70 + 20 + 1.
        assertArrayEquals(new int[] {80, 65, 80, 128, 91, 128}, game.drawnBoxes().get(0));

        assertTrue(game.run("break 100 70 100").contains("border: none drawn"));
    }

    @Test
    void theCommonConfigFileSizesTheBorder(@TempDir Path gameDir) throws Exception {
        TestGame.start(gameDir);
        Path config = gameDir.resolve("config").resolve("easyplatform-common.toml");
        // The first start writes the file with the default radius.
        assertTrue(Files.readString(config).contains("horizontalChunkRadius = 1"));

        // Each start rereads the file: radius 2 spans chunks -2 to 2, so -32 to 48, and y runs 70
        // - 3 to 70 + 10 + 1.
        Files.writeString(config, "[\"Terrain Settings\"]\nhorizontalChunkRadius = 2\nverticalDown = 3\nverticalUp = 10\n");
        Main game = TestGame.start(gameDir);
        game.run("place 8 70 8");
        assertArrayEquals(new int[] {-32, 67, -32, 48, 81, 48}, game.drawnBoxes().get(0));

        // out of its range, or missing: the default
        Files.writeString(config, "[\"Terrain Settings\"]\nhorizontalChunkRadius = 9\n");
        game = TestGame.start(gameDir);
        game.run("place 8 70 8");
        assertArrayEquals(new int[] {-16, 65, -16, 32, 91, 32}, game.drawnBoxes().get(0));
    }
}
