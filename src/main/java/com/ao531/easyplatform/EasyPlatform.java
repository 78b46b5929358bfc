/*
 * Registers one platform block and its block item through deferred registers. The mod constructor
 * binds both registers to the mod event bus and registers the common config spec. It also adds two
 * listeners: NetworkHandler::register on the mod bus and SchematicCommand::registerCommands on the
 * game-wide NeoForge bus.
 */
package com.ao531.easyplatform;

import com.ao531.easyplatform.command.SchematicCommand;
import com.ao531.easyplatform.config.PlatformConfig;
import com.ao531.easyplatform.network.NetworkHandler;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * EasyPlatform 主类 - 注册平台方块、配置、数据包和命令
 */
@Mod(EasyPlatform.MODID)
public class EasyPlatform {
    public static final String MODID = "easyplatform";

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, MODID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, MODID);

    /**
     * noOcclusion marks the block as not occluding, so the faces of neighbouring blocks next to it
     * are still drawn.
     */
    public static final DeferredHolder<Block, PlatformBlock> PLATFORM_BLOCK = BLOCKS.register("platform_block",
        () -> new PlatformBlock(BlockBehaviour.Properties.of().noOcclusion()));
    /**
     * The supplier runs only during item registration, which comes after blocks are registered, so
     * PLATFORM_BLOCK.get() is bound by then; calling it earlier throws.
     */
    public static final DeferredHolder<Item, BlockItem> PLATFORM_BLOCK_ITEM = ITEMS.register("platform_block",
        () -> new BlockItem(PLATFORM_BLOCK.get(), new Item.Properties()));

    public EasyPlatform(IEventBus modEventBus, ModContainer modContainer) {
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);

        modContainer.registerConfig(ModConfig.Type.COMMON, PlatformConfig.SPEC);

        modEventBus.addListener(NetworkHandler::register);
        NeoForge.EVENT_BUS.addListener(SchematicCommand::registerCommands);
    }
}
