/* Stand-in for Minecraft 1.21.1 (not served here): the server: one flat overworld, its players, commands and ticks. */
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.Commands;
import net.minecraft.core.HolderLookup;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public class MinecraftServer {
    private final Path serverDirectory;
    private final boolean dedicated;
    private final ServerLevel overworld = new ServerLevel(this, -64, 64);
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final List<TickTask> tasks = new ArrayList<>();
    private int tickCount;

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

    public int getTickCount() {
        return tickCount;
    }

    public void tell(TickTask task) {
        tasks.add(task);
    }

    /** One server tick: the tasks due by now run, those they queue wait for a later tick. */
    public void tickServer() {
        tickCount++;
        List<TickTask> queued = new ArrayList<>(tasks);
        tasks.clear();
        for (TickTask task : queued) {
            if (task.getTick() <= tickCount) {
                task.run();
            } else {
                tasks.add(task);
            }
        }
    }
}
