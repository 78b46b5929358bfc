/* Stand-in for Minecraft 1.21.1 (not served here): registry lookups. */
package net.minecraft.core;

public interface HolderLookup {

    class Provider {
        public <T> Registry<T> lookupOrThrow(Registry<T> registry) {
            return registry;
        }
    }
}
