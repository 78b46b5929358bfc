/*
 * Handles a player's request to build a platform around a PlatformBlock on the server. It
 * validates the block and the chosen schematic, derives a chunk radius, then walks every position
 * in a chunk-aligned box. Positions below the platform are filled with stone, with an optional
 * hollow shell. Positions above are cleared to air. The schematic manager then lays the platform
 * layer and optional torches are placed. Finally, a tick listener plays 100 ticks of particles and
 * then removes the PlatformBlock.
 */
package com.ao531.easyplatform.network;

import com.ao531.easyplatform.PlatformBlock;
import com.ao531.easyplatform.blueprint.SchematicManager;
import com.ao531.easyplatform.util.TorchPlacer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 服务端处理平台生成请求
 */
public class PlatformGenerationHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(PlatformGenerationHandler.class);
    /**
     * Caps the derived radius at 5, i.e. at most 11x11 chunks (176 blocks per side).
     */
    private static final int MAX_CHUNK_RADIUS = 5;
    
    /**
     * 处理平台生成请求
     */
    public static void handleGeneration(
            ServerPlayer player,
            BlockPos platformPos,
            String schematic,
            boolean clearAbove,
            int clearHeight,
            int fillDepth,
            boolean placeTorches,
            boolean hollow) {
        
        // Checks run in order (player, block, schematic name, schematic shape) and each failure
        // returns before any block is changed.
        if (player == null) {
            LOGGER.warn("Player is null, cannot generate platform");
            return;
        }
        
        ServerLevel level = player.serverLevel();
        
        // 验证目标方块
        BlockState state = level.getBlockState(platformPos);
        // The request is only honored when the targeted position still holds a PlatformBlock on
        // the server.
        if (!(state.getBlock() instanceof PlatformBlock)) {
            player.sendSystemMessage(Component.literal("§c错误：只能在平台方块上使用！"));
            LOGGER.warn("Block at {} is not a platform block", platformPos);
            return;
        }
        
        LOGGER.info("Player {} generating platform at {} with schematic {}, hollow={}", 
                    player.getName().getString(), platformPos, schematic, hollow);
        
        try {
            SchematicManager schematicManager = SchematicManager.get(level.getServer());
            
            // A false return means the name is unknown, and the method stops before touching the
            // world.
            if (!schematicManager.setActiveSchematic(schematic)) {
                player.sendSystemMessage(Component.literal("§c错误：蓝图 '" + schematic + "' 不存在！"));
                return;
            }
            
            // 从蓝图确定范围
            int chunkRadius;
            
            // The built-in schematic has no size info, so it uses a fixed radius of 1 (3x3
            // chunks).
            if ("default".equals(schematic)) {
                // 默认方案使用3x3区块
                chunkRadius = 1;
            } else {
                // 自定义蓝图：从蓝图大小计算
                SchematicManager.SchematicInfo info = schematicManager.getSchematicInfo(schematic);
                if (info == null) {
                    player.sendSystemMessage(Component.literal("§c错误：无法获取蓝图信息！"));
                    return;
                }
                
                // 检查高度
                if (info.getSize().getY() != 1) {
                    player.sendSystemMessage(Component.literal("§c错误：蓝图高度必须为1格！当前高度：" + info.getSize().getY()));
                    return;
                }
                
                // 检查是否为正方形且大小是16的倍数
                int sizeX = info.getSize().getX();
                int sizeZ = info.getSize().getZ();
                // A custom schematic must be one layer high and square, with a side that is a
                // multiple of 16, so it maps onto whole chunks.
                if (sizeX != sizeZ || sizeX % 16 != 0) {
                    player.sendSystemMessage(Component.literal("§c错误：蓝图必须为正方形且大小是16的倍数！"));
                    return;
                }
                
                // 计算区块半径: (size / 16 - 1) / 2
                int chunks = sizeX / 16;
                // Integer division gives the radius: 48 blocks is 3 chunks and radius 1, 80 is 5
                // chunks and radius 2, and 32 is 2 chunks and radius 0 (one chunk). A 192-block
                // side gives 12 chunks and radius 5, which still passes the limit below.
                chunkRadius = (chunks - 1) / 2;
                
                // 限制最大范围
                if (chunkRadius < 0 || chunkRadius > MAX_CHUNK_RADIUS) {
                    player.sendSystemMessage(Component.literal("§c错误：蓝图大小超出限制！"));
                    return;
                }
            }
            
            // 平台 Y 坐标
            int platformY = platformPos.getY() - 1;
            
            // 获取影响的方块列表
            List<BlockPos> area = getArea(platformPos, chunkRadius, clearHeight, fillDepth);
            
            // 计算中心区块范围（用于判断边缘）
            int chunkX = platformPos.getX() >> 4;
            // Shifting right by 4 divides by 16 rounding toward negative infinity, so x = -1 falls
            // in chunk -1, and the min/max chunk bounds match the box that getArea builds.
            int chunkZ = platformPos.getZ() >> 4;
            int minChunkX = chunkX - chunkRadius;
            int maxChunkX = chunkX + chunkRadius;
            int minChunkZ = chunkZ - chunkRadius;
            int maxChunkZ = chunkZ + chunkRadius;
            
            // 处理填充方块
            for (BlockPos blockPos : area) {
                // Every position in the box is visited once; the platform layer itself (platformY)
                // is neither filled nor cleared here and is left to applySchematic.
                BlockState currentState = level.getBlockState(blockPos);
                
                // 跳过基岩
                if (currentState.is(Blocks.BEDROCK)) {
                    // Bedrock is never overwritten by the fill or the clear.
                    continue;
                }
                
                int y = blockPos.getY();
                
                // 填充逻辑
                if (y < platformY && y >= platformY - fillDepth) {
                    // Hollowing needs at least 4 fill layers, so the three hollowed layers always
                    // sit above at least one solid stone layer; with fillDepth 4, layers -1 to -3
                    // are hollowed and layer -4 stays solid.
                    boolean shouldBeHollow = hollow && fillDepth >= 4;
                    
                    // 检查是否是顶部的3层（平台下方 -3 到 -1）
                    int distanceFromPlatform = platformY - y;
                    boolean isTopThreeLayers = distanceFromPlatform == 1 || distanceFromPlatform == 2 || distanceFromPlatform == 3;
                    
                    // 如果需要镂空且在顶部3层
                    if (shouldBeHollow && isTopThreeLayers) {
                        // Masking with 15 gives the block's position inside its chunk, 0 to 15,
                        // and stays correct for negative coordinates.
                        int relX = blockPos.getX() & 15;
                        int relZ = blockPos.getZ() & 15;
                        int currentChunkX = blockPos.getX() >> 4;
                        int currentChunkZ = blockPos.getZ() >> 4;
                        
                        // 判断是否在最外层（区块边缘）
                        boolean isOuterEdge = (currentChunkX == minChunkX && relX == 0) ||
                                            (currentChunkX == maxChunkX && relX == 15) ||
                                            (currentChunkZ == minChunkZ && relZ == 0) ||
                                            (currentChunkZ == maxChunkZ && relZ == 15);
                        
                        // 最外层用石头，其他留空（镂空）
                        if (isOuterEdge) {
                            // 最外层砌石头
                            level.setBlock(blockPos, Blocks.STONE.defaultBlockState(), 3);
                        } else {
                            // 内部镂空
                            level.setBlock(blockPos, Blocks.AIR.defaultBlockState(), 3);
                        }
                    } else {
                        // 普通情况：填充石头
                        level.setBlock(blockPos, Blocks.STONE.defaultBlockState(), 3);
                    }
                }
                // 清理上方
                else if (y != platformY && clearAbove && y > platformY && y <= platformY + clearHeight) {
                    // Flag 3 both updates neighbours and sends the change to clients, as in every
                    // setBlock call in this class.
                    level.setBlock(blockPos, Blocks.AIR.defaultBlockState(), 3);
                }
            }
            
            // 应用蓝图
            schematicManager.applySchematic(level, platformPos, platformY, chunkRadius);
            
            // 放置火把
            if (placeTorches) {
                // Surface torches are placed after the schematic so they land on the finished
                // platform.
                int torchCount = TorchPlacer.placeTorchesOnPlatform(
                    level, platformPos, chunkRadius
                );
                
                // 如果启用了空心，额外放置镂空内部的火把
                if (hollow && fillDepth >= 4) {
                    int hollowTorchCount = TorchPlacer.placeTorchesInHollow(
                        level, platformPos, chunkRadius, fillDepth
                    );
                    torchCount += hollowTorchCount;
                }
            }
            
            // 播放粒子效果（烟花 + 蜡烛）并在结束后消除方块
            scheduleParticleEffectAndDestroy(level, platformPos);
            
            player.sendSystemMessage(Component.literal("§a平台生成成功！"));
            LOGGER.info("Platform generated successfully at {}", platformPos);
            
        } catch (Exception e) {
            // Any exception from the manager or world calls ends up here, and its message is
            // relayed to the player; blocks already changed before the failure stay changed.
            LOGGER.error("Error generating platform", e);
            player.sendSystemMessage(Component.literal("§c生成平台时发生错误：" + e.getMessage()));
        }
    }
    
    /**
     * 调度粒子效果和方块消除（5秒后）
     */
    private static void scheduleParticleEffectAndDestroy(ServerLevel level, BlockPos platformPos) {
        // 100 ticks is five seconds at the standard 20 ticks per second.
        final int DURATION_TICKS = 100; // 5秒 = 100 ticks
        final int PARTICLE_INTERVAL = 2; // 每2 tick生成一次粒子
        
        // 初始播放一次声音
        level.playSound(null, platformPos, SoundEvents.FIREWORK_ROCKET_LAUNCH, SoundSource.BLOCKS, 1.0f, 1.0f);

        // 在一个自定义任务中逐 tick 调度
        ParticleTask task = new ParticleTask(level, platformPos, DURATION_TICKS, PARTICLE_INTERVAL);
        
        // 每个服务器 tick 执行一次
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, task);
    }
    
    /**
     * 粒子和方块消除任务
     */
    private static class ParticleTask implements Runnable, Consumer<ServerTickEvent.Post> {
        private final ServerLevel level;
        private final BlockPos platformPos;
        private final int maxTicks;
        private final int particleInterval;
        /**
         * The counter is the task's only mutable state; each call to run advances it by exactly
         * one.
         */
        private final AtomicInteger ticksPassed = new AtomicInteger(0);
        
        public ParticleTask(ServerLevel level, BlockPos platformPos, int maxTicks, int particleInterval) {
            this.level = level;
            this.platformPos = platformPos;
            this.maxTicks = maxTicks;
            this.particleInterval = particleInterval;
        }
        
        @Override
        public void accept(ServerTickEvent.Post event) {
            // The event itself is unused; each tick simply advances the task.
            run();
        }
        
        @Override
        public void run() {
            // getAndIncrement returns the pre-increment value, so the first tick sees 0; with 100
            // and 2, particles play on ticks 0, 2, …, 98 (50 bursts) and the 101st call ends the
            // task.
            int currentTick = ticksPassed.getAndIncrement();
            
            if (currentTick >= maxTicks) {
                // 时间到，消除平台方块并播放最终效果
                NeoForge.EVENT_BUS.unregister(this);
                destroyPlatformBlock(level, platformPos);
                return;
            }
            
            // 每隔一定时间生成粒子
            if (currentTick % particleInterval == 0) {
                spawnParticles(level, platformPos, currentTick, maxTicks);
            }
        }
    }
    
    /**
     * 生成粒子效果（烟花 + 蜡烛）
     */
    private static void spawnParticles(ServerLevel level, BlockPos pos, int currentTick, int maxTicks) {
        double x = pos.getX() + 0.5;
        double y = pos.getY() + 0.5;
        double z = pos.getZ() + 0.5;
        
        // 每次生成少量粒子，避免过于卡顿
        int particleCount = 3;
        
        for (int i = 0; i < particleCount; i++) {
            // 粒子绕中心旋转并逐渐上升
            double angle = (currentTick * 0.1 + i * 2.0) % (Math.PI * 2);
            double radius = 0.5;
            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;
            // Height rises linearly with progress, from 0 at tick 0 to 2 blocks at maxTicks; tick
            // 50 of 100 gives 1.0 block.
            double offsetY = (double) currentTick / maxTicks * 2.0; // 逐渐上升
            
            // 生成烟花粒子
            level.sendParticles(
                ParticleTypes.FIREWORK,
                x + offsetX,
                y + offsetY,
                z + offsetZ,
                1,  // 粒子数量
                0.0, 0.0, 0.0,  // 速度偏移
                0.02  // 速度
            );
            
            // 生成蜡烛粒子
            level.sendParticles(
                ParticleTypes.WAX_ON,
                x + offsetX,
                y + offsetY,
                z + offsetZ,
                1,  // 粒子数量
                0.0, 0.0, 0.0,  // 速度偏移
                0.0  // 速度
            );
        }
    }
    
    /**
     * 销毁平台方块
     */
    private static void destroyPlatformBlock(ServerLevel level, BlockPos pos) {
        // Nothing happens unless a PlatformBlock is still at the position, so no sound or
        // particles play if it was already replaced.
        if (level.getBlockState(pos).getBlock() instanceof PlatformBlock) {
            // 移除方块
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
            
            // 播放最终声音
            level.playSound(null, pos, SoundEvents.FIREWORK_ROCKET_BLAST, SoundSource.BLOCKS, 1.0f, 1.0f);
            
            // 生成最后一波爆炸粒子
            double x = pos.getX() + 0.5;
            double y = pos.getY() + 0.5;
            double z = pos.getZ() + 0.5;
            
            // 爆炸效果
            for (int i = 0; i < 20; i++) {
                // Each offset is in [-1, 1), scattering the 20 burst particles within a 2-block
                // cube around the block's center.
                double offsetX = (level.random.nextDouble() - 0.5) * 2.0;
                double offsetY = (level.random.nextDouble() - 0.5) * 2.0;
                double offsetZ = (level.random.nextDouble() - 0.5) * 2.0;
                
                level.sendParticles(
                    ParticleTypes.FIREWORK,
                    x + offsetX,
                    y + offsetY,
                    z + offsetZ,
                    1,
                    0.0, 0.0, 0.0,
                    0.1
                );
            }
            
            LOGGER.info("Platform block destroyed after particle effect at {}", pos);
        }
    }
    
    /**
     * 获取影响区域的所有方块位置
     */
    private static List<BlockPos> getArea(BlockPos center, int chunkRadius, int upHeight, int downDepth) {
        // 计算中心区块坐标
        int chunkX = center.getX() >> 4;
        int chunkZ = center.getZ() >> 4;
        
        // 计算边界区块的世界坐标
        int minX = (chunkX - chunkRadius) * 16;
        // Bounds are whole chunks: center chunk 2 with radius 1 gives x from 16 to 63, i.e. 48
        // blocks.
        int maxX = (chunkX + chunkRadius) * 16 + 15;
        int minZ = (chunkZ - chunkRadius) * 16;
        int maxZ = (chunkZ + chunkRadius) * 16 + 15;
        
        // 平台高度是 center.y - 1
        int platformY = center.getY() - 1;
        
        // 计算 Y 轴范围：从平台向下 downDepth 格，向上 upHeight 格
        int minY = platformY - downDepth;
        // The box spans downDepth + upHeight + 1 layers; with a 48x48 area, depth 5 and height 20,
        // that is 48 * 48 * 26 = 59,904 positions.
        int maxY = platformY + upHeight;
        
        List<BlockPos> blocks = new ArrayList<>();
        
        // 生成所有需要处理的方块位置
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                for (int y = minY; y <= maxY; y++) {
                    // Every position in the box gets its own BlockPos in the list, so the list's
                    // memory grows with the full box volume.
                    blocks.add(new BlockPos(x, y, z));
                }
            }
        }
        
        return blocks;
    }
}
