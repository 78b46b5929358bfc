/*
 * Keeps a per-server choice of which structure template shapes new platforms, reading gzipped NBT
 * files from schematics/plat and stamping the chosen one onto the world. Construction loads every
 * file first, then reads the active name from a separate cfg file; when the saved-data tag is
 * present, its "active" value is applied afterwards and wins. setActiveSchematic records a change
 * in both the cfg file and the world's saved data. applySchematic hands off to
 * PlatformEventHandler.generateCustomPlatform when the choice is "default" or when the template is
 * missing or the wrong size.
 */
package com.ao531.easyplatform.blueprint;

import com.ao531.easyplatform.event.PlatformEventHandler;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Schematic Manager
 * Handles loading, storing, and applying schematic files to platform generation
 */
public class SchematicManager extends SavedData {
    private static final Logger LOGGER = LoggerFactory.getLogger(SchematicManager.class);

    // Constants
    private static final String FOLDER_NAME = "schematics";
    private static final String SUBFOLDER_NAME = "plat";
    private static final String CONFIG_FILE = "platform_schematics.cfg";
    private static final String DEFAULT_SCHEMATIC = "default";
    private static final String NBT_EXTENSION = ".nbt";
    /**
     * Byte quota given to NbtAccounter when parsing one schematic: 512 * 1024 * 1024 = 536,870,912
     * bytes.
     */
    private static final long NBT_MAX_SIZE = 512L * 1024L * 1024L; // 512MB

    /**
     * Schematic metadata container
     */
    public static class SchematicInfo {
        private final String name;
        private final Vec3i size;
        private final int blockCount;
        private final long lastModified;

        public SchematicInfo(String name, Vec3i size, int blockCount, long lastModified) {
            this.name = name;
            this.size = size;
            this.blockCount = blockCount;
            this.lastModified = lastModified;
        }

        public String getName() { return name; }
        public Vec3i getSize() { return size; }
        public int getBlockCount() { return blockCount; }
        public long getLastModified() { return lastModified; }

        /**
         * Same size rule that applySchematic enforces: one block tall and (radius * 2 + 1) * 16
         * blocks square, so radius 2 needs 80 x 1 x 80.
         */
        public boolean isValidForRadius(int radius) {
            int expectedSize = (radius * 2 + 1) * 16;
            return size.getY() == 1 && size.getX() == expectedSize && size.getZ() == expectedSize;
        }
    }

    // Instance fields
    private final MinecraftServer server;
    /**
     * Both maps use the same keys, the lowercased file name without ".nbt", and loadSchematics
     * clears and refills them together.
     */
    private final Map<String, StructureTemplate> schematics = new HashMap<>();
    private final Map<String, SchematicInfo> schematicInfoMap = new HashMap<>();
    /**
     * "default" selects built-in generation and never names a loaded template; any other value is
     * expected to be a key of schematics, otherwise getActiveSchematic returns null.
     */
    private String activeSchematic = DEFAULT_SCHEMATIC;

    /**
     * With a null server nothing is read and both maps stay empty.
     */
    public SchematicManager(MinecraftServer server) {
        this.server = server;

        // Only load schematics when a server is available
        if (shouldLoadSchematics()) {
            loadSchematics();
        } else {
            LOGGER.info("Client connected to dedicated server - schematics managed by server");
        }
    }

    public SchematicManager(MinecraftServer server, CompoundTag tag, HolderLookup.Provider provider) {
        this(server);
        // Runs after this(server) has already applied the cfg file, so the saved-data value
        // replaces it and is not checked against the loaded names.
        if (tag.contains("active")) {
            this.activeSchematic = tag.getString("active");
        }
    }

    /**
     * Determines if this installation should load schematics
     * Returns true on dedicated servers and in single-player
     * Returns false when there is no server
     */
    private boolean shouldLoadSchematics() {
        // This is the only false case; both later branches return true and differ only in what
        // they log.
        if (server == null) {
            return false;
        }

        // Server-side: always load schematics
        if (server.isDedicatedServer()) {
            LOGGER.info("Running on dedicated server - loading schematics from server directory");
            return true;
        }

        // Single-player server: also load schematics
        LOGGER.info("Running in single-player mode - loading schematics from game directory");
        return true;
    }

    /**
     * Gets the base directory for the current context
     * Dedicated server: server directory
     * Otherwise: game directory
     */
    private Path getBasePath() {
        if (server != null && server.isDedicatedServer()) {
            return server.getServerDirectory();
        }

        // Single-player or fallback: use game directory
        return FMLPaths.GAMEDIR.get();
    }

    /**
     * Gets the instance-specific schematics directory
     */
    private Path getInstanceSchematicsDirectory() {
        return getBasePath().resolve(FOLDER_NAME).resolve(SUBFOLDER_NAME);
    }

    /**
     * Gets the schematics directory under the game directory
     */
    public static Path getSchematicsDirectory() {
        // Static and always under the game directory, whereas the instance path switches to the
        // server directory on a dedicated server.
        return FMLPaths.GAMEDIR.get().resolve(FOLDER_NAME).resolve(SUBFOLDER_NAME);
    }

    /**
     * Gets the config file path based on server type
     */
    private Path getConfigPath() {
        // Dedicated servers keep the cfg file under their own config folder; otherwise the
        // loader's shared config directory is used.
        if (server != null && server.isDedicatedServer()) {
            return server.getServerDirectory().resolve("config").resolve(CONFIG_FILE);
        }
        return FMLPaths.CONFIGDIR.get().resolve(CONFIG_FILE);
    }

    /**
     * Loads all schematic files from the instance directory
     */
    public void loadSchematics() {
        // Clearing first means files deleted since the last load disappear from both maps.
        schematics.clear();
        schematicInfoMap.clear();

        Path schematicsPath = getInstanceSchematicsDirectory();

        try {
            // Creating the folder on first run lets the listing below return nothing instead of
            // throwing.
            if (!Files.exists(schematicsPath)) {
                Files.createDirectories(schematicsPath);
                LOGGER.info("Created schematics directory at: {}", schematicsPath);
            }

            List<Path> nbtFiles;
            // The stream is closed by try-with-resources; the filter is a case-sensitive suffix
            // match, so a file ending in ".NBT" is skipped.
            try (Stream<Path> files = Files.list(schematicsPath)) {
                nbtFiles = files
                    .filter(path -> path.toString().endsWith(NBT_EXTENSION))
                    .toList();
            }

            LOGGER.info("Found {} schematic file(s) in {}", nbtFiles.size(), schematicsPath);

            // Each file's errors are caught inside loadSchematicFile, so one bad file does not
            // stop the rest.
            for (Path nbtFile : nbtFiles) {
                loadSchematicFile(nbtFile);
            }

            // Runs after the files so the configured name can be checked against the loaded keys.
            loadConfig();

            LOGGER.info("Successfully loaded {} schematic(s)", schematics.size());
        } catch (IOException e) {
            LOGGER.error("Failed to load schematics from directory: {}", schematicsPath, e);
        }
    }

    /**
     * Loads a single schematic file and extracts metadata
     */
    private void loadSchematicFile(Path nbtFile) {
        // Every ".nbt" occurrence is removed before lowercasing, so "Spawn.nbt" becomes "spawn";
        // two files differing only in case share a key and the one loaded later replaces the
        // other.
        String schematicName = nbtFile.getFileName().toString().replace(NBT_EXTENSION, "").toLowerCase();

        // The file is gzip-decompressed and the inner bytes are parsed as plain NBT under the size
        // quota.
        try (DataInputStream input = new DataInputStream(new BufferedInputStream(new GZIPInputStream(Files.newInputStream(nbtFile, StandardOpenOption.READ))))) {
            CompoundTag tag = NbtIo.read(input, NbtAccounter.create(NBT_MAX_SIZE));

            StructureTemplate template = new StructureTemplate();
            // Needs the server's block registry; with a null server this throws, which the general
            // catch below logs.
            template.load(server.registryAccess().lookupOrThrow(Registries.BLOCK), tag);

            // Count blocks in the first palette
            int blockCount = 0;
            // Tag type 9 is a list and 10 a compound; only the first palette's "blocks" list is
            // counted, and the count stays 0 when either is absent.
            if (tag.contains("palettes", 9)) {
                ListTag palettes = tag.getList("palettes", 10);
                if (!palettes.isEmpty()) {
                    CompoundTag firstPalette = palettes.getCompound(0);
                    if (firstPalette.contains("blocks", 9)) {
                        blockCount = firstPalette.getList("blocks", 10).size();
                    }
                }
            }

            // Entries are added only after parsing succeeded, so a failed file leaves no partial
            // record.
            schematics.put(schematicName, template);
            schematicInfoMap.put(schematicName, new SchematicInfo(
                schematicName,
                template.getSize(),
                blockCount,
                Files.getLastModifiedTime(nbtFile).toMillis()
            ));

            LOGGER.info("Loaded schematic '{}': size {}x{}x{}, {} blocks",
                schematicName,
                template.getSize().getX(),
                template.getSize().getY(),
                template.getSize().getZ(),
                blockCount
            );
        } catch (IOException e) {
            LOGGER.error("Failed to load schematic file: {}", nbtFile, e);
        } catch (Exception e) {
            LOGGER.error("Unexpected error loading schematic file: {}", nbtFile, e);
        }
    }

    /**
     * Loads configuration from platform_schematics.cfg
     */
    private void loadConfig() {
        Path configPath = getConfigPath();

        // A missing cfg file, or one without "active", leaves activeSchematic unchanged.
        if (Files.exists(configPath)) {
            try (DataInputStream input = new DataInputStream(Files.newInputStream(configPath, StandardOpenOption.READ))) {
                // The cfg file is uncompressed NBT read under a 1024-byte quota.
                CompoundTag tag = NbtIo.read(input, NbtAccounter.create(1024L));
                if (tag != null && tag.contains("active")) {
                    String loadedActive = tag.getString("active");
                    // The stored name is compared as written, not lowercased, and an unknown name
                    // falls back to "default".
                    if (DEFAULT_SCHEMATIC.equals(loadedActive) || schematics.containsKey(loadedActive)) {
                        this.activeSchematic = loadedActive;
                        LOGGER.info("Loaded active schematic from config: {}", activeSchematic);
                    } else {
                        LOGGER.warn("Configured schematic '{}' not found, using default", loadedActive);
                        this.activeSchematic = DEFAULT_SCHEMATIC;
                    }
                }
            } catch (IOException e) {
                LOGGER.error("Failed to load config file: {}", configPath, e);
            }
        }
    }

    /**
     * Saves configuration to platform_schematics.cfg
     * Only saves if server should load schematics
     */
    private void saveConfig() {
        // With no server there is nowhere meaningful to write, so the change stays in memory only.
        if (!shouldLoadSchematics()) {
            LOGGER.debug("Skipping config save - not in schematic-loading environment");
            return;
        }

        Path configPath = getConfigPath();
        CompoundTag tag = new CompoundTag();
        tag.putString("active", activeSchematic);

        try {
            Path parent = configPath.getParent();
            // Creates the config folder on first save so the write does not fail.
            if (parent != null && !Files.exists(parent)) {
                Files.createDirectories(parent);
            }

            NbtIo.write(tag, configPath);
            LOGGER.debug("Saved config: active schematic = {}", activeSchematic);
        } catch (IOException e) {
            LOGGER.error("Failed to save config file: {}", configPath, e);
        }
    }

    /**
     * Returns a sorted list of available schematic names
     */
    public List<String> getAvailableSchematics() {
        // Returns a sorted copy of the loaded keys; "default" is not included.
        List<String> names = new ArrayList<>(schematics.keySet());
        Collections.sort(names);
        return names;
    }

    /**
     * Returns a list of all schematic info objects
     */
    public List<SchematicInfo> getSchematicInfoList() {
        // A copy in HashMap order, which is unspecified; callers needing an order must sort.
        return new ArrayList<>(schematicInfoMap.values());
    }

    /**
     * Gets info for a specific schematic
     */
    public SchematicInfo getSchematicInfo(String name) {
        return schematicInfoMap.get(name);
    }

    /**
     * Returns the currently active schematic, or null if it is not loaded
     */
    public StructureTemplate getActiveSchematic() {
        // Returns null both for "default" and for a name with no loaded template.
        return schematics.getOrDefault(activeSchematic, null);
    }

    /**
     * Returns the name of the active schematic
     */
    public String getActiveSchematicName() {
        return activeSchematic;
    }

    /**
     * Checks if using the default (built-in) schematic
     */
    public boolean isDefaultSchematic() {
        return DEFAULT_SCHEMATIC.equals(activeSchematic);
    }

    /**
     * Sets the active schematic
     */
    public boolean setActiveSchematic(String name) {
        // Null or blank input is rejected and the current choice is kept.
        if (name == null || name.trim().isEmpty()) {
            LOGGER.warn("Attempted to set empty schematic name");
            return false;
        }

        // Trimming and lowercasing match the key form, so " Spawn " selects "spawn".
        String normalizedName = name.trim().toLowerCase();

        // "default" is accepted even when no files are loaded.
        if (DEFAULT_SCHEMATIC.equals(normalizedName)) {
            this.activeSchematic = DEFAULT_SCHEMATIC;
            saveConfig();
            // The choice is stored twice: in the cfg file through saveConfig and in world saved
            // data through setDirty.
            setDirty();
            LOGGER.info("Active schematic set to: default (built-in generation)");
            return true;
        }

        if (schematics.containsKey(normalizedName)) {
            this.activeSchematic = normalizedName;
            saveConfig();
            setDirty();
            LOGGER.info("Active schematic set to: {}", normalizedName);
            return true;
        }

        // An unknown name leaves the previous choice in place and logs the input as given.
        LOGGER.warn("Schematic '{}' not found", name);
        return false;
    }

    /**
     * Applies the active schematic to the world at the given center position
     * Bedrock already present in the placed layer is restored afterwards
     */
    public void applySchematic(ServerLevel level, BlockPos center, int topY, int horizontalChunkRadius) {
        // topY is not used on this path; placement depends only on center and radius.
        if (isDefaultSchematic()) {
            PlatformEventHandler.generateCustomPlatform(level, center, horizontalChunkRadius);
            LOGGER.debug("Applied default platform generation at {}", center);
            return;
        }

        StructureTemplate schematic = getActiveSchematic();

        // Validate schematic dimensions
        boolean shouldUseDefault = false;
        String invalidReason = "";

        if (schematic == null) {
            shouldUseDefault = true;
            invalidReason = "schematic not loaded";
        } else {
            Vec3i size = schematic.getSize();
            // Radius 1 expects a 48 x 1 x 48 template; anything else falls through to default
            // generation.
            int expectedSize = (horizontalChunkRadius * 2 + 1) * 16;

            if (size.getY() != 1) {
                shouldUseDefault = true;
                invalidReason = String.format("incorrect height (expected 1, got %d)", size.getY());
            } else if (size.getX() != expectedSize || size.getZ() != expectedSize) {
                shouldUseDefault = true;
                invalidReason = String.format("incorrect size (expected %dx%d, got %dx%d)",
                    expectedSize, expectedSize, size.getX(), size.getZ());
            }
        }

        if (shouldUseDefault) {
            PlatformEventHandler.generateCustomPlatform(level, center, horizontalChunkRadius);
            LOGGER.warn("Schematic '{}' validation failed: {}. Using default generation.",
                activeSchematic, invalidReason);

            // Every player on the server is told, not only those in this level.
            if (level.getServer() != null) {
                level.getServer().getPlayerList().broadcastSystemMessage(
                    Component.translatable("easyplatform.schematic.invalid", activeSchematic, invalidReason),
                    false
                );
            }
            return;
        }

        // Apply valid schematic
        int platformChunkX = center.getX() >> 4;
        int platformChunkZ = center.getZ() >> 4;
        int startX = (platformChunkX - horizontalChunkRadius) * 16;
        int startZ = (platformChunkZ - horizontalChunkRadius) * 16;

        Vec3i size = schematic.getSize();
        BlockPos origin = new BlockPos(startX, topY, startZ);

        // Store positions where bedrock should be preserved
        List<BlockPos> bedrockPositions = new ArrayList<>();

        // Check the layer at topY for bedrock blocks
        for (int x = 0; x < size.getX(); x++) {
            for (int z = 0; z < size.getZ(); z++) {
                // Only the single layer at topY is scanned, which is the one layer a 1-tall
                // template overwrites.
                BlockPos checkPos = origin.offset(x, 0, z).atY(topY);

                if (level.getBlockState(checkPos).is(Blocks.BEDROCK)) {
                    bedrockPositions.add(checkPos.immutable());
                }
            }
        }

        StructurePlaceSettings settings = new StructurePlaceSettings()
            .setRotation(Rotation.NONE)
            .setMirror(Mirror.NONE)
            .setIgnoreEntities(true);

        // Origin doubles as the pivot, which has no effect with no rotation or mirror; flag 3
        // updates neighbours and sends the change to clients.
        schematic.placeInWorld(level, origin, origin, settings, level.random, 3);

        // Restore bedrock blocks at their original positions
        for (BlockPos pos : bedrockPositions) {
            // Puts back bedrock the template replaced, so original bedrock always survives
            // placement.
            level.setBlock(pos, Blocks.BEDROCK.defaultBlockState(), 3);
        }

        LOGGER.info("Applied schematic '{}' at {} (size: {}x{}x{})",
            activeSchematic,
            center,
            size.getX(),
            size.getY(),
            size.getZ()
        );
    }

    /**
     * Gets or creates the SchematicManager instance for the server
     */
    public static SchematicManager get(MinecraftServer server) {
        // Stored in the overworld's data storage under "platform_schematics"; a new world builds
        // it with the one-argument constructor, while an existing save is read through the tag
        // constructor.
        return server.overworld().getDataStorage().computeIfAbsent(
            new SavedData.Factory<>(
                () -> new SchematicManager(server),
                (tag, provider) -> new SchematicManager(server, tag, provider)
            ),
            "platform_schematics"
        );
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        // Only the active name is persisted; templates are always reloaded from disk when the
        // manager is constructed.
        tag.putString("active", activeSchematic);
        return tag;
    }
}
