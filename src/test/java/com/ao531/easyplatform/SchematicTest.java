/*
 * Checks custom schematics read from schematics/plat under the game directory. It covers placing
 * one as the platform layer, the chat error for each bad file, the fallback for an even chunk
 * count and the radius a size gives. It also covers the list and reload commands and the saved
 * active choice. Files are written with TestGame.writeSchematic before TestGame.start, except in
 * the reload test. Chat lines are asserted in the text game.run returns.
 */
package com.ao531.easyplatform;

import static com.ao531.easyplatform.TestGame.block;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ao531.easyplatform.network.NetworkHandler;
import com.ao531.easyplatform.network.PlatformGenerationPacket;

import java.nio.file.Files;
import java.nio.file.Path;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SchematicTest {

    /**
     * Sends a request with the screen's default settings (clear 20 above, depth 5, torches, not
     * hollow) and returns the output of a tick 0 run, where the chat it caused is checked.
     */
    private static String generate(Main game, int x, int y, int z, String schematic) {
        NetworkHandler.sendToServer(new PlatformGenerationPacket(new BlockPos(x, y, z), schematic, true, 20, 5, true, false));
        return game.run("tick 0");
    }

    @Test
    void aSchematicIsPlacedAsThePlatformLayerKeepingBedrock(@TempDir Path gameDir) throws Exception {
        TestGame.writeSchematic(gameDir, "MyDeck", 16, 1, 16, "minecraft:bricks");
        Main game = TestGame.start(gameDir);
        game.run("place 8 75 8");
        game.run("use 8 75 8");
        // The file was written as MyDeck but is listed and picked as mydeck.
        game.run("click mydeck");

        assertTrue(game.run("click Confirm").contains("chat: §a平台生成成功！"));
        // Radius 0 means layer 74 holds just the 256 bricks over chunk 0, and x 16 stays air;
        // substring(10) drops 'layer 74: '.
        assertEquals("{minecraft:bricks=256}", game.run("layer 74").lines().findFirst().orElseThrow().substring(10));
        assertEquals("minecraft:air", block(game, 16, 74, 0));
        assertTrue(game.run("/platform schematic list").contains("mydeck ✓ (16x1x16)"));

        game.run("place 8 -63 8");
        // At -63 the platform layer falls on y -64, yet the bedrock there stays.
        assertTrue(generate(game, 8, -63, 8, "mydeck").contains("平台生成成功"));
        assertEquals("minecraft:bedrock", block(game, 3, -64, 3));
    }

    @Test
    void eachBadSchematicHasItsOwnMessageAndChangesNothing(@TempDir Path gameDir) throws Exception {
        TestGame.writeSchematic(gameDir, "tall", 16, 2, 16, "minecraft:bricks");
        TestGame.writeSchematic(gameDir, "oblong", 16, 1, 32, "minecraft:bricks");
        TestGame.writeSchematic(gameDir, "odd", 20, 1, 20, "minecraft:bricks");
        // 208 is 13 chunks, a square multiple of 16, so its message is the size limit and not the
        // shape one.
        TestGame.writeSchematic(gameDir, "huge", 208, 1, 208, "minecraft:bricks");
        Main game = TestGame.start(gameDir);
        game.run("place 8 75 8");

        assertTrue(generate(game, 8, 75, 8, "ghost").contains("chat: §c错误：蓝图 'ghost' 不存在！"));
        assertTrue(generate(game, 8, 75, 8, "tall").contains("chat: §c错误：蓝图高度必须为1格！当前高度：2"));
        assertTrue(generate(game, 8, 75, 8, "oblong").contains("chat: §c错误：蓝图必须为正方形且大小是16的倍数！"));
        assertTrue(generate(game, 8, 75, 8, "odd").contains("chat: §c错误：蓝图必须为正方形且大小是16的倍数！"));
        assertTrue(generate(game, 8, 75, 8, "huge").contains("chat: §c错误：蓝图大小超出限制！"));
        // (8, 90, 8) holds no platform block, so the request is refused there.
        assertTrue(generate(game, 8, 90, 8, "default").contains("chat: §c错误：只能在平台方块上使用！"));

        // After all six refusals the block stays and nothing below it is filled.
        assertEquals("easyplatform:platform_block", block(game, 8, 75, 8));
        assertEquals("minecraft:air", block(game, 8, 74, 8));
        assertEquals("minecraft:air", block(game, 8, 73, 8));
    }

    @Test
    void anEvenChunkCountFallsBackToDefaultWithABroadcast(@TempDir Path gameDir) throws Exception {
        TestGame.writeSchematic(gameDir, "even", 32, 1, 32, "minecraft:bricks");
        Main game = TestGame.start(gameDir);
        game.run("place 8 75 8");
        game.run("use 8 75 8");

        // A 32-wide file shows radius 0. On Confirm the size is refused with a broadcast and
        // default generation runs at that radius. So only chunk 0 gets a deepslate edge, and x -1
        // stays air.
        assertTrue(game.run("click even").contains("§7Size: 32x32 (Radius: 0 chunks)"));
        assertTrue(game.run("click Confirm").contains("chat: Schematic 'even' is invalid "
            + "(incorrect size (expected 16x16, got 32x32)); using default generation\nchat: §a平台生成成功！"));
        assertEquals("minecraft:deepslate_tiles", block(game, 0, 74, 0));
        assertEquals("minecraft:air", block(game, -1, 74, 0));
    }

    @Test
    void theSizeGivesTheRadius(@TempDir Path gameDir) throws Exception {
        TestGame.writeSchematic(gameDir, "wide", 48, 1, 48, "minecraft:bricks");
        Main game = TestGame.start(gameDir);
        game.run("place 8 75 8");
        game.run("use 8 75 8");

        String screen = game.run("click wide");
        // 48 wide gives radius 1: the border spans chunks -1 to 1 and y 75 - 5 to 75 + 20 + 1, and
        // the bricks reach x -16 but not -17.
        assertTrue(screen.contains("§7Size: 48x48 (Radius: 1 chunks)"));
        assertTrue(screen.contains("border: (-16,70,-16) to (32,96,32)"));
        game.run("click Confirm");
        assertEquals("minecraft:bricks", block(game, -16, 74, 31));
        assertEquals("minecraft:air", block(game, -17, 74, 31));
    }

    @Test
    void listShowsEachSchematicWithItsSizeAndTheActiveOne(@TempDir Path gameDir) throws Exception {
        TestGame.writeSchematic(gameDir, "alpha", 16, 1, 16, "minecraft:bricks");
        TestGame.writeSchematic(gameDir, "beta", 32, 1, 32, "minecraft:bricks");
        Main game = TestGame.start(gameDir);

        assertTrue(game.run("/platform schematic list").contains("chat: === Available Schematics ===\n"
            + "chat:   default ✓ (active)\nchat:   alpha (16x1x16)\nchat:   beta (32x1x32)\n"));
        game.run("place 8 75 8");
        // Generating with a schematic makes it the active one, and default is then listed as
        // built-in.
        generate(game, 8, 75, 8, "alpha");
        assertTrue(game.run("/platform schematic list").contains("chat:   default (built-in)\nchat:   alpha ✓ (16x1x16)\n"));
    }

    @Test
    void reloadRescansTheFolder(@TempDir Path gameDir) throws Exception {
        Main game = TestGame.start(gameDir);
        assertTrue(game.run("/platform schematic list").contains("No custom schematics found."));
        // Written after start, alpha is not seen until reload rescans the folder.
        TestGame.writeSchematic(gameDir, "alpha", 16, 1, 16, "minecraft:bricks");

        assertTrue(game.run("/platform schematic reload").contains("chat: Reloading schematics...\nchat: ✓ Reloaded 1 schematic(s)"));
        assertTrue(game.run("/platform schematic list").contains("alpha (16x1x16)"));
    }

    @Test
    void theActiveSchematicIsSavedAndReadBack(@TempDir Path gameDir) throws Exception {
        TestGame.writeSchematic(gameDir, "alpha", 16, 1, 16, "minecraft:bricks");
        Main game = TestGame.start(gameDir);
        game.run("place 8 75 8");
        generate(game, 8, 75, 8, "alpha");

        Path config = gameDir.resolve("config").resolve("platform_schematics.cfg");
        assertTrue(Files.exists(config));
        assertTrue(TestGame.start(gameDir).run("/platform schematic list").contains("alpha ✓"));

        // An uncompressed tag naming a missing schematic as active is read at the next start,
        // which falls back to default.
        BinaryTagIO.writer().write(CompoundBinaryTag.builder().putString("active", "ghost").build(), config,
            BinaryTagIO.Compression.NONE);
        assertTrue(TestGame.start(gameDir).run("/platform schematic list").contains("default ✓ (active)"));
    }
}
