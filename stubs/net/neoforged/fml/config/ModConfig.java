/* Stand-in for NeoForge 21.1 (not served here): a registered config. */
package net.neoforged.fml.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public record ModConfig(Type type, ModConfigSpec spec) {

    public enum Type {
        COMMON, CLIENT, SERVER
    }
}
