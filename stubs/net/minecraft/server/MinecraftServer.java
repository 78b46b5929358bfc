/* Stand-in for Minecraft 1.21.1 (not served here): the server: one flat overworld, its players, commands and ticks. */
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.commands.Commands;
import net.minecraft.core.HolderLookup;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Path serverDirectory;
    private final boolean dedicated;
    private final ServerLevel overworld = new ServerLevel(this, -64, 64);
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();

    /** Starts a server whose commands are those registered through RegisterCommandsEvent. */
    public MinecraftServer(Path serverDirectory, boolean dedicated) {
        this.serverDirectory = serverDirectory;
        this.dedicated = dedicated;
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    public boolean isDedicatedServer() {
        return dedicated;
    }

    public Path getServerDirectory() {
        return serverDirectory;
    }

    public HolderLookup.Provider registryAccess() {
        return new HolderLookup.Provider();
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    /** One server tick: it ends by posting ServerTickEvent.Post. */
    public void tickServer() {
        // Only Post is fired and nothing ticks; the game fires ServerTickEvent.Pre first and ticks
        // the levels in between.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
    }
}
