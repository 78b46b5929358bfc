/* Stand-in for Minecraft 1.21.1 (not served here): a sound. */
package net.minecraft.sounds;

public record SoundEvent(String name) {
}
