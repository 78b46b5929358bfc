/*
 * Registers the "/platform schematic" command tree, whose "list" and "reload" subcommands report
 * on the schematics held by the server's SchematicManager. The list handler reads the available
 * names, the active name and per-name size info from the manager, then sends one chat line per
 * entry with the active one in green. The reload handler asks the manager to reload and then
 * reports how many schematics it now holds. Both handlers return 1 on every path they take.
 */
package com.ao531.easyplatform.command;

import com.ao531.easyplatform.blueprint.SchematicManager;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * 蓝图管理命令
 */
public class SchematicCommand {
    
    public static void registerCommands(RegisterCommandsEvent event) {
        // The nested literals make the reachable commands "/platform schematic list" and
        // "/platform schematic reload"; this method must run inside a RegisterCommandsEvent
        // listener to be registered.
        event.getDispatcher().register(
            Commands.literal("platform")
                .then(Commands.literal("schematic")
                    .then(Commands.literal("list")
                        .executes(SchematicCommand::listSchematics))
                    .then(Commands.literal("reload")
                        .executes(SchematicCommand::reloadSchematics)))
        );
    }
    
    private static int listSchematics(CommandContext<CommandSourceStack> context) {
        SchematicManager manager = SchematicManager.get(context.getSource().getServer());
        List<String> schematics = manager.getAvailableSchematics();
        String activeName = manager.getActiveSchematicName();
        
        // When no custom schematics exist, the method returns here, before the header and the
        // built-in "default" line are sent.
        if (schematics.isEmpty()) {
            context.getSource().sendSuccess(
                () -> Component.literal("No custom schematics found. Using default generation.")
                    .withStyle(ChatFormatting.YELLOW),
                false
            );
            return 1;
        }
        
        context.getSource().sendSuccess(
            () -> Component.literal("=== Available Schematics ===")
                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD),
            false
        );
        
        // 显示默认蓝图
        boolean isDefault = "default".equals(activeName);
        // The built-in entry is always printed first because it is not part of the available list;
        // for example, activeName "default" gives "  default ✓ (active)" in green.
        String defaultText = "  default" + (isDefault ? " ✓ (active)" : " (built-in)");
        context.getSource().sendSuccess(
            () -> Component.literal(defaultText)
                .withStyle(isDefault ? ChatFormatting.GREEN : ChatFormatting.GRAY),
            false
        );
        
        // 显示其他蓝图
        for (String name : schematics) {
            boolean isActive = name.equals(activeName);
            SchematicManager.SchematicInfo info = manager.getSchematicInfo(name);
            
            // 构建显示文本
            String prefix = "  " + name;
            String suffix = isActive ? " ✓" : "";
            // The size suffix appears only when the manager has info for the name, e.g. a 48x1x48
            // schematic prints "  name ✓ (48x1x48)" when active.
            String size = info != null ? " (" + info.getSize().getX() + "x" + 
                     info.getSize().getY() + "x" + info.getSize().getZ() + ")" : "";
            String fullText = prefix + suffix + size;
            
            context.getSource().sendSuccess(
                () -> Component.literal(fullText)
                    .withStyle(isActive ? ChatFormatting.GREEN : ChatFormatting.WHITE),
                false
            );
        }
        
        context.getSource().sendSuccess(
            () -> Component.literal("Use '/platform schematic set <name>' to change active schematic")
                .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC),
            false
        );
        
        return 1;
    }
    
    private static int reloadSchematics(CommandContext<CommandSourceStack> context) {
        SchematicManager manager = SchematicManager.get(context.getSource().getServer());
        
        context.getSource().sendSuccess(
            () -> Component.literal("Reloading schematics...")
                .withStyle(ChatFormatting.YELLOW),
            false
        );
        
        // The count is read after loadSchematics returns, so it reflects the reloaded set; the
        // final message passes true, so it is also broadcast to server operators.
        manager.loadSchematics();
        
        // 统计加载的蓝图数量
        List<String> schematics = manager.getAvailableSchematics();
        int count = schematics.size();
        
        String message = "✓ Reloaded " + count + " schematic(s)";
        context.getSource().sendSuccess(
            () -> Component.literal(message)
                .withStyle(ChatFormatting.GREEN),
            true
        );
        
        return 1;
    }
}
