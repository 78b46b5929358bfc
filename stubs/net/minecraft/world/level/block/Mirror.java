/* Stand-in for Minecraft 1.21.1 (not served here): a structure mirror. */
package net.minecraft.world.level.block;

public enum Mirror {
    NONE
}
