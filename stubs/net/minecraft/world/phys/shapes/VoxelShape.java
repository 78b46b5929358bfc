/* Stand-in for Minecraft 1.21.1 (not served here): a block shape, as one box in block units. */
package net.minecraft.world.phys.shapes;

public record VoxelShape(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
}
