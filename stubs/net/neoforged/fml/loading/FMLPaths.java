/* Stand-in for NeoForge 21.1 (not served here): the game and config directories. */
package net.neoforged.fml.loading;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""),
    CONFIGDIR("config");

    private final String relative;
    private Path path;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    /** Sets every path under the game directory, and makes those directories as FML does. */
    public static void loadAbsolutePaths(Path gameDir) throws IOException {
        for (FMLPaths value : values()) {
            value.path = Files.createDirectories(gameDir.resolve(value.relative).toAbsolutePath().normalize());
        }
    }

    public Path get() {
        return path;
    }
}
