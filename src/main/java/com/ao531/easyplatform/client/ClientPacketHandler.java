/*
 * Opens the platform configuration screen on the client thread, filled with the schematic names
 * and sizes received for the given platform.
 */
package com.ao531.easyplatform.client;

import com.ao531.easyplatform.network.SchematicListPacket;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

public class ClientPacketHandler {

	public static void handleSchematicList(BlockPos platformPos, List<String> schematics, Map<String, SchematicListPacket.SchematicSize> schematicSizes) {
		Minecraft mc = Minecraft.getInstance();
		mc.execute(() -> {
			PlatformConfigScreen screen = new PlatformConfigScreen(platformPos);
			// The list is set before setScreen, so the screen has it when first shown.
			screen.setAvailableSchematics(schematics, schematicSizes);
			mc.setScreen(screen);
		});
	}
}
