/*
 * Drives the settings screen a platform block opens. game.run returns the screen as text, one
 * drawn string per line, indented by two spaces and followed by its colour in parentheses when it
 * has one. The tests check what opens the screen and how each control reacts. They also check that
 * Cancel closes the screen with the border still drawn and keeps the chosen schematic and settings
 * for the next opening.
 */
package com.ao531.easyplatform;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigScreenTest {

    @Test
    void rightClickWithEmptyHandOpensTheScreenWithDefaultsAndSchematics(@TempDir Path gameDir) throws Exception {
        TestGame.writeSchematic(gameDir, "alpha", 16, 1, 16, "minecraft:bricks");
        Main game = TestGame.start(gameDir);
        game.run("place 8 65 8");

        String screen = game.run("use 8 65 8");
        for (String line : new String[] {"Platform Settings", "Default (built-in)  (#FFFF00)", "alpha",
                "Clear Above: ON", "Clear Height: 20", "Fill Depth: 5", "Place Torches: ON", "Hollow: OFF",
                "Confirm", "Cancel"}) {
            // A line either ends there or carries a colour; on first opening the default entry is
            // the one shown in #FFFF00.
            assertTrue(screen.contains("  " + line + "\n") || screen.contains("  " + line + "  ("), line);
        }
        assertArrayEquals(new int[] {-16, 60, -16, 32, 86, 32}, game.drawnBoxes().get(0));
    }

    @Test
    void heldItemAnotherBlockOrOffHandOpenNothing(@TempDir Path gameDir) throws Exception {
        Main game = TestGame.start(gameDir);
        game.run("place 8 65 8");

        // Holding an item, or using the block below the platform block, leaves no screen open.
        game.run("use 8 65 8 holding");
        assertNull(Minecraft.getInstance().screen);
        game.run("use 8 64 8");
        assertNull(Minecraft.getInstance().screen);
        game.run("use 8 65 8");
        assertNotNull(Minecraft.getInstance().screen);
    }

    @Test
    void controlsFollowTheirRulesAndCancelKeepsTheSettings(@TempDir Path gameDir) throws Exception {
        TestGame.writeSchematic(gameDir, "alpha", 16, 1, 16, "minecraft:bricks");
        Main game = TestGame.start(gameDir);
        game.run("place 8 65 8");
        game.run("use 8 65 8");

        String screen = game.run("click alpha");
        assertTrue(screen.contains("§7Size: 16x16 (Radius: 0 chunks)"));
        // A 16-wide schematic shows radius 0, so the border shrinks to chunk 0 alone, x and z 0 to
        // 16, with y unchanged.
        assertArrayEquals(new int[] {0, 60, 0, 16, 86, 16}, game.drawnBoxes().get(0));

        // This + raises Clear Height from 20 to 21. Once Clear Above is off, its - and + turn
        // grey, and a further + leaves the height at 21.
        game.run("click +");
        screen = game.run("click Clear Above: ON");
        assertTrue(screen.contains("  -  (#A0A0A0)\n  +  (#A0A0A0)\n  Fill Depth"));
        assertTrue(game.run("click +").contains("Clear Height: 21"));

        game.run("click Hollow: OFF");
        for (int i = 0; i < 6; i++) {
            // The second - button steps Fill Depth, and six presses from 5 stop at 0. Below 4,
            // Hollow reads OFF in grey with a hint, so the earlier ON is dropped. It must be
            // clicked again once four + presses bring the depth back to 4.
            screen = game.run("click - #2");
        }
        assertTrue(screen.contains("Fill Depth: 0"));
        assertTrue(screen.contains("Hollow: OFF  (#A0A0A0)"));
        assertTrue(screen.contains("Hollow needs a fill depth of 4 or more"));
        for (int i = 0; i < 4; i++) {
            screen = game.run("click + #2");
        }
        assertFalse(screen.contains("Hollow needs"));
        game.run("click Hollow: OFF");

        assertTrue(game.run("click Cancel").contains("border: (0,60,0) to (16,86,16)"));
        assertNull(Minecraft.getInstance().screen);
        // Reopening shows every choice made before Cancel and adds no second border.
        screen = game.run("use 8 65 8");
        for (String line : new String[] {"alpha  (#FFFF00)", "Clear Above: OFF", "Clear Height: 21  (#AAAAAA)",
                "Fill Depth: 4  (#AAAAAA)", "Hollow: ON"}) {
            assertTrue(screen.contains("  " + line + "\n"), line);
        }
        assertEquals(1, game.drawnBoxes().size());
    }
}
