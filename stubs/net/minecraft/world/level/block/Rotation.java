/* Stand-in for Minecraft 1.21.1 (not served here): a structure rotation. */
package net.minecraft.world.level.block;

public enum Rotation {
    NONE
}
