/* Stand-in for Minecraft 1.21.1 (not served here): the saved data of a world; it lives while the server runs. */
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        // The deserializer is never used, so nothing is read from disk, unlike the game, which
        // loads the data file before it calls the constructor.
        return (T) cache.computeIfAbsent(name, key -> factory.constructor().get());
    }
}
