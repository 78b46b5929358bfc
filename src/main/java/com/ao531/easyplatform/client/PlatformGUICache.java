/*
 * Keeps screen settings per block position in a static concurrent map, so reopening the screen for
 * a platform restores the last values chosen there. Lookups for unknown positions get fresh
 * defaults that are not stored.
 */
package com.ao531.easyplatform.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;

/**
 * Caches GUI settings for each platform position
 */
public class PlatformGUICache {
    
    /**
     * The fields are public and mutable, and getSettings returns the stored object itself.
     */
    public static class GUISettings {
        public String selectedSchematic;
        public boolean clearAbove;
        public int clearHeight;
        public int fillDepth;
        public boolean placeTorches;
        public boolean hollow;
        
        public GUISettings(String schematic, boolean clearAbove, int clearHeight, 
                          int fillDepth, boolean placeTorches, boolean hollow) {
            this.selectedSchematic = schematic;
            this.clearAbove = clearAbove;
            this.clearHeight = clearHeight;
            this.fillDepth = fillDepth;
            this.placeTorches = placeTorches;
            this.hollow = hollow;
        }
        
        /**
         * These values match the starting field values in PlatformConfigScreen.
         */
        public static GUISettings createDefault() {
            return new GUISettings("default", true, 20, 5, true, false);
        }
    }
    
    // Cache settings for each platform position
    private static final Map<BlockPos, GUISettings> settingsCache = new ConcurrentHashMap<>();
    
    public static void saveSettings(BlockPos pos, GUISettings settings) {
        // The key is made immutable so a mutable BlockPos changed later cannot corrupt the map.
        settingsCache.put(pos.immutable(), settings);
    }
    
    public static GUISettings getSettings(BlockPos pos) {
        // Builds a default object on every call, even when the position is present.
        return settingsCache.getOrDefault(pos, GUISettings.createDefault());
    }
    
    public static void removeSettings(BlockPos pos) {
        settingsCache.remove(pos);
    }
    
    public static void clearAll() {
        settingsCache.clear();
    }
    
    public static boolean hasSettings(BlockPos pos) {
        return settingsCache.containsKey(pos);
    }
}
