/* Stand-in for Minecraft 1.21.1 (not served here): the particles EasyPlatform sends. */
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final ParticleOptions FIREWORK = new ParticleOptions("firework");
    public static final ParticleOptions WAX_ON = new ParticleOptions("wax_on");
}
