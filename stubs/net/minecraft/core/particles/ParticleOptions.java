/* Stand-in for Minecraft 1.21.1 (not served here): a particle kind. */
package net.minecraft.core.particles;

public record ParticleOptions(String name) {
}
