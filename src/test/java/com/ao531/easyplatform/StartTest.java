/*
 * Starts the game and checks what loading the mod registered. It expects one mod container with
 * one common config spec and its defaults, plus the platform block and its block item under the
 * same id. It also expects the three network payload ids and the two schematic subcommands.
 */
package com.ao531.easyplatform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ao531.easyplatform.config.PlatformConfig;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

    @Test
    void loadingTheModRegistersBlockConfigPayloadsAndCommand(@TempDir Path gameDir) throws Exception {
        Main game = TestGame.start(gameDir);

        List<ModContainer> mods = ModLoader.loadMods();
        assertEquals(1, mods.size());
        assertEquals("easyplatform", mods.get(0).getModId());
        assertEquals(List.of(new ModConfig(ModConfig.Type.COMMON, PlatformConfig.SPEC)), mods.get(0).getConfigs());
        // The defaults are a one-chunk radius, 5 blocks down and 20 up, the values the border
        // boxes in the other tests are worked from.
        assertEquals(List.of(1, 5, 20), List.of(PlatformConfig.HORIZONTAL_CHUNK_RADIUS.get(),
            PlatformConfig.VERTICAL_DOWN.get(), PlatformConfig.VERTICAL_UP.get()));

        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("easyplatform", "platform_block");
        assertInstanceOf(PlatformBlock.class, BuiltInRegistries.BLOCK.get(id));
        assertInstanceOf(BlockItem.class, BuiltInRegistries.ITEM.get(id));
        for (String payload : List.of("platform_generation", "schematic_list", "border_sync")) {
            assertTrue(PayloadRegistrar.PAYLOADS.containsKey(ResourceLocation.fromNamespaceAndPath("easyplatform", payload)));
        }

        // A fresh game directory has no schematics, so list finds none and reload counts 0.
        assertTrue(game.run("/platform schematic list").contains("chat: No custom schematics found."));
        assertTrue(game.run("/platform schematic reload").contains("chat: ✓ Reloaded 0 schematic(s)"));
    }
}
