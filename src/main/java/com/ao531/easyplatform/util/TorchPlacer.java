/*
 * Places and removes torches on a square platform area made of whole chunks around a center
 * position. Every public method takes the center's chunk plus chunkRadius chunks on each side,
 * giving an area (2·radius+1)·16 blocks wide and aligned to chunk borders. Surface torches go in
 * the layer at the center's Y, first as an 8-block grid and then as a 4-block ring two blocks in
 * from the border, with tryPlaceTorch deciding each spot. Hollow torches go four blocks lower on a
 * 6-block grid, and removal clears the surface layer only.
 */
package com.ao531.easyplatform.util;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 火把放置工具类 - 在平台表面放置火把
 *
 * <p>只在平台方块正上方放置火把（地面）</p>
 *
 * <p>火把放置策略：</p>
 * <ul>
 *   <li>根据平台大小计算火把数量（每8个方块放一个）</li>
 *   <li>在平台内部网格状分布</li>
 *   <li>边缘额外放置火把</li>
 * </ul>
 */
public class TorchPlacer {

    private static final Logger LOGGER = LoggerFactory.getLogger(TorchPlacer.class);

    // 火把间距（每N个方块放一个）
    private static final int TORCH_SPACING = 8;

    // 中空平台火把间距（更密集）
    private static final int HOLLOW_TORCH_SPACING = 6;

    /**
     * 在平台表面放置火把
     *
     * @param level 服务器世界
     * @param centerPos 平台中心位置
     * @param chunkRadius 平台的区块半径（用于计算范围）
     * @return 放置的火把数量
     */
    public static int placeTorchesOnPlatform(ServerLevel level, BlockPos centerPos, int chunkRadius) {
        // Surface Y is centerY-1 and the torch goes one above it, so torches sit at centerPos's
        // own Y.
        int platformSurfaceY = centerPos.getY() - 1;
        int torchY = platformSurfaceY + 1; // 平台上方一格

        LOGGER.debug("Placing torches: Platform block Y={}, Surface Y={}, Torch Y={}",
            centerPos.getY(), platformSurfaceY, torchY);

        // 计算平台范围（基于chunk半径）
        int chunkX = centerPos.getX() >> 4;
        // Shifting right by 4 is floor division by 16, so negative coordinates land in the right
        // chunk: X=-1 gives chunk -1, not 0.
        int chunkZ = centerPos.getZ() >> 4;

        int minX = (chunkX - chunkRadius) * 16;
        // Example: center X=100 is in chunk 6; with chunkRadius 1 the range is 80 to 127, 48
        // blocks across.
        int maxX = (chunkX + chunkRadius) * 16 + 15;
        int minZ = (chunkZ - chunkRadius) * 16;
        int maxZ = (chunkZ + chunkRadius) * 16 + 15;

        int torchCount = 0;

        // 网格状放置火把（避开边缘）
        int startOffset = 2; // 从边缘向内2格开始

        // The grid starts two blocks inside the border and steps by 8; for 80..127 the X values
        // are 82, 90, 98, 106, 114 and 122, giving 36 grid spots on a 48×48 platform.
        for (int x = minX + startOffset; x <= maxX - startOffset; x += TORCH_SPACING) {
            for (int z = minZ + startOffset; z <= maxZ - startOffset; z += TORCH_SPACING) {
                BlockPos torchPos = new BlockPos(x, torchY, z);

                torchCount += tryPlaceTorch(level, torchPos);
            }
        }

        // 在边缘额外放置火把
        torchCount += placeEdgeTorches(level, minX, maxX, minZ, maxZ, torchY);

        LOGGER.info("Placed {} torches on platform at {}", torchCount, centerPos);

        return torchCount;
    }

    /**
     * 在中空平台内部放置火把（贴近底部）
     *
     * @param level 服务器世界
     * @param centerPos 平台中心位置
     * @param chunkRadius 平台的区块半径
     * @param fillDepth 填充深度
     * @return 放置的火把数量
     */
    public static int placeTorchesInHollow(ServerLevel level, BlockPos centerPos, int chunkRadius, int fillDepth) {
        // A depth under 4 returns 0 before anything is read or logged; at 4 or more, the torch
        // layer is fixed at centerY-4 whatever the exact depth.
        if (fillDepth < 4) {
            // 深度太小，不放置火把
            return 0;
        }

        LOGGER.info("=== HOLLOW TORCH PLACEMENT ===");
        LOGGER.info("Center position: {}", centerPos);
        LOGGER.info("Fill depth: {}", fillDepth);

        // 火把Y坐标
        int platformY = centerPos.getY() - 1; // 平台表面
        int torchY = platformY - 3; // 平台下方3格（贴近底部）

        // 计算平台范围（基于chunk半径）
        int chunkX = centerPos.getX() >> 4;
        int chunkZ = centerPos.getZ() >> 4;

        int minChunkX = chunkX - chunkRadius;
        int maxChunkX = chunkX + chunkRadius;
        int minChunkZ = chunkZ - chunkRadius;
        int maxChunkZ = chunkZ + chunkRadius;

        // 计算准确的方块坐标范围（贴近平台内边缘）
        int minX = minChunkX * 16 + 1; // 贴近西边墙内侧
        // Bounds sit one block inside the chunk border on each side. For chunks 5..7 this is X 81
        // to 126, and stepping 6 from 81 gives 8 columns, ending at 123.
        int maxX = (maxChunkX + 1) * 16 - 2; // 贴近东边墙内侧
        int minZ = minChunkZ * 16 + 1; // 贴近北边墙内侧
        int maxZ = (maxChunkZ + 1) * 16 - 2; // 贴近南边墙内侧

        LOGGER.info("Hollow area: X[{}~{}], Z[{}~{}]", minX, maxX, minZ, maxZ);

        int torchCount = 0;

        // 贴近地面放置火把（确保有固体支撑）
        for (int x = minX; x <= maxX; x += HOLLOW_TORCH_SPACING) {
            for (int z = minZ; z <= maxZ; z += HOLLOW_TORCH_SPACING) {
                BlockPos torchPos = new BlockPos(x, torchY, z);

                // 检查下方是否有固体方块（作为火把支撑）
                BlockPos belowPos = torchPos.below();
                BlockState belowState = level.getBlockState(belowPos);
                BlockState currentState = level.getBlockState(torchPos);

                // 只有在下方有固体方块且当前位置是空气时才放置火把
                if (belowState.isSolidRender(level, belowPos) && currentState.isAir()) {
                    // Flag 3 both notifies neighbours and sends the change to clients.
                    level.setBlock(torchPos, Blocks.TORCH.defaultBlockState(), 3);
                    torchCount++;

                    // Only the first three placements are logged, so a large platform does not
                    // flood the log; the total is logged afterwards.
                    if (torchCount <= 3) { // 只输出前3个位置作为样本
                        LOGGER.info("  ✓ HOLLOW TORCH PLACED at {}", torchPos);
                    }
                }
            }
        }

        LOGGER.info("Hollow torches placed: {}", torchCount);
        LOGGER.info("==============================");

        return torchCount;
    }

    /**
     * 在平台边缘放置火把（额外照明）
     *
     * @param level 服务器世界
     * @param minX 最小X
     * @param maxX 最大X
     * @param minZ 最小Z
     * @param maxZ 最大Z
     * @param torchY 火把Y坐标
     * @return 放置的火把数量
     */
    private static int placeEdgeTorches(ServerLevel level, int minX, int maxX, int minZ, int maxZ, int torchY) {
        int count = 0;
        int edgeSpacing = 4; // 边缘火把更密集

        // 北边和南边
        for (int x = minX + 2; x <= maxX - 2; x += edgeSpacing) {
            count += tryPlaceTorch(level, new BlockPos(x, torchY, minZ + 2));
            count += tryPlaceTorch(level, new BlockPos(x, torchY, maxZ - 2));
        }

        // 东边和西边
        for (int z = minZ + 2; z <= maxZ - 2; z += edgeSpacing) {
            count += tryPlaceTorch(level, new BlockPos(minX + 2, torchY, z));
            count += tryPlaceTorch(level, new BlockPos(maxX - 2, torchY, z));
        }

        return count;
    }

    /**
     * 尝试在指定位置放置火把
     *
     * @param level 服务器世界
     * @param pos 放置位置
     * @return 放置的火把数量（0或1）
     */
    private static int tryPlaceTorch(ServerLevel level, BlockPos pos) {
        // 检查下方是否有固体方块
        BlockPos belowPos = pos.below();
        BlockState belowState = level.getBlockState(belowPos);
        BlockState currentState = level.getBlockState(pos);

        // 只有在下方有固体方块且当前位置是空气或可替换方块时才放置火把
        if (belowState.isSolidRender(level, belowPos) && (currentState.isAir() || currentState.canBeReplaced())) {
            level.setBlock(pos, Blocks.TORCH.defaultBlockState(), 3);
            return 1;
        }

        return 0;
    }

    /**
     * 移除平台上的所有火把
     *
     * @param level 服务器世界
     * @param centerPos 平台中心位置
     * @param chunkRadius 平台的区块半径
     * @return 移除的火把数量
     */
    public static int removeTorchesFromPlatform(ServerLevel level, BlockPos centerPos, int chunkRadius) {
        int platformSurfaceY = centerPos.getY() - 1;
        int torchY = platformSurfaceY + 1;

        // 计算平台范围
        int chunkX = centerPos.getX() >> 4;
        int chunkZ = centerPos.getZ() >> 4;

        int minX = (chunkX - chunkRadius) * 16;
        int maxX = (chunkX + chunkRadius) * 16 + 15;
        int minZ = (chunkZ - chunkRadius) * 16;
        int maxZ = (chunkZ + chunkRadius) * 16 + 15;

        int removedCount = 0;

        // 遍历平台范围查找火把
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                BlockPos pos = new BlockPos(x, torchY, z);
                BlockState state = level.getBlockState(pos);

                // Matching is by block class, so any block whose class is TorchBlock or extends it
                // is cleared.
                if (state.getBlock() instanceof TorchBlock) {
                    level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
                    removedCount++;
                }
            }
        }

        if (removedCount > 0) {
            LOGGER.info("Removed {} torches from platform at {}", removedCount, centerPos);
        }

        return removedCount;
    }
}
