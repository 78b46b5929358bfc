/* Stand-in for Minecraft 1.21.1 (not served here): the sounds EasyPlatform plays. */
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent FIREWORK_ROCKET_LAUNCH = new SoundEvent("entity.firework_rocket.launch");
    public static final SoundEvent FIREWORK_ROCKET_BLAST = new SoundEvent("entity.firework_rocket.blast");
}
