/*
 * Handles empty-handed main-hand right clicks on a PlatformBlock on the server, and builds themed
 * floor platforms out of 16x16 chunk tiles. onRightClickBlock reads schematic names and sizes from
 * SchematicManager and works out a chunk radius for each one. It sends a single
 * SchematicListPacket to the clicking player only, then cancels the event. generateCustomPlatform
 * draws one theme per call from THEME_BLOCKS, then creates a PatternGenerator for each chunk in
 * the square. Each chunk tile gets a deepslate-tile outer ring and pattern blocks inside, one
 * layer below the given centre.
 */
package com.ao531.easyplatform.event;

import com.ao531.easyplatform.PlatformBlock;
import com.ao531.easyplatform.blueprint.SchematicManager;
import com.ao531.easyplatform.network.NetworkHandler;
import com.ao531.easyplatform.network.SchematicListPacket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber(modid = "easyplatform")
public class PlatformEventHandler {
    // 主题类型
    private enum ThemeType {
        /**
         * Themes chosen at random by generateCustomPlatform; each constant needs an entry in
         * THEME_BLOCKS, because the looked-up array is passed straight into PatternGenerator.
         */
        CLASSIC_STONE, // 经典石头
        WARM_STONE, // 温暖石头
        COOL_STONE, // 冷色石头
        DARK_STONE, // 暗色石头
        WOODEN_NATURAL, // 木质自然
        MODERN_MIX // 现代混合
    }

    // 主题方块集定义
    private static final Map<ThemeType, BlockState[]> THEME_BLOCKS = new HashMap<>();

    static {
        // Every theme maps to six default block states. The count matters because
        // createLimitedBlockSet bounds its block count by themeBlocks.length - 1, which gives 2 to
        // 4 blocks for six entries. The map is filled once at class load and is only read
        // afterwards.
        THEME_BLOCKS.put(ThemeType.CLASSIC_STONE, new BlockState[]{
                Blocks.STONE.defaultBlockState(),
                Blocks.STONE_BRICKS.defaultBlockState(),
                Blocks.CHISELED_STONE_BRICKS.defaultBlockState(),
                Blocks.SMOOTH_STONE.defaultBlockState(),
                Blocks.ANDESITE.defaultBlockState(),
                Blocks.POLISHED_ANDESITE.defaultBlockState()
        });

        THEME_BLOCKS.put(ThemeType.WARM_STONE, new BlockState[]{
                Blocks.GRANITE.defaultBlockState(),
                Blocks.POLISHED_GRANITE.defaultBlockState(),
                Blocks.SANDSTONE.defaultBlockState(),
                Blocks.SMOOTH_SANDSTONE.defaultBlockState(),
                Blocks.BRICKS.defaultBlockState(),
                Blocks.TERRACOTTA.defaultBlockState()
        });

        THEME_BLOCKS.put(ThemeType.COOL_STONE, new BlockState[]{
                Blocks.DIORITE.defaultBlockState(),
                Blocks.POLISHED_DIORITE.defaultBlockState(),
                Blocks.PRISMARINE.defaultBlockState(),
                Blocks.QUARTZ_BLOCK.defaultBlockState(),
                Blocks.CALCITE.defaultBlockState(),
                Blocks.SMOOTH_QUARTZ.defaultBlockState()
        });

        THEME_BLOCKS.put(ThemeType.DARK_STONE, new BlockState[]{
                Blocks.POLISHED_BLACKSTONE.defaultBlockState(),
                Blocks.BLACKSTONE.defaultBlockState(),
                Blocks.DEEPSLATE.defaultBlockState(),
                Blocks.POLISHED_DEEPSLATE.defaultBlockState(),
                Blocks.DARK_PRISMARINE.defaultBlockState(),
                Blocks.COBBLED_DEEPSLATE.defaultBlockState()
        });

        THEME_BLOCKS.put(ThemeType.WOODEN_NATURAL, new BlockState[]{
                Blocks.OAK_PLANKS.defaultBlockState(),
                Blocks.SPRUCE_PLANKS.defaultBlockState(),
                Blocks.DARK_OAK_PLANKS.defaultBlockState(),
                Blocks.BIRCH_PLANKS.defaultBlockState(),
                Blocks.STRIPPED_OAK_LOG.defaultBlockState(),
                Blocks.STRIPPED_SPRUCE_LOG.defaultBlockState()
        });

        THEME_BLOCKS.put(ThemeType.MODERN_MIX, new BlockState[]{
                Blocks.SMOOTH_STONE.defaultBlockState(),
                Blocks.POLISHED_ANDESITE.defaultBlockState(),
                Blocks.QUARTZ_BLOCK.defaultBlockState(),
                Blocks.PRISMARINE.defaultBlockState(),
                Blocks.BRICKS.defaultBlockState(),
                Blocks.POLISHED_DIORITE.defaultBlockState()
        });
    }

    /**
     * Off-hand events, client-side copies, missing or fake players, non-platform blocks and clicks
     * with an item in hand all return early without cancelling, so normal handling continues for
     * them.
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Right clicks fire once per hand; keeping only the main hand stops the packet from being
        // sent twice for one click.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;

        Level level = event.getLevel();
        if (level.isClientSide) return;

        Player player = event.getEntity();
        // Excluding FakePlayer keeps automated interactions from opening the list; the client-side
        // check above is what makes the cast to ServerLevel below hold.
        if (player == null || player instanceof FakePlayer) return;

        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);

        if (!(state.getBlock() instanceof PlatformBlock)) return;

        // 强制要求空手右键
        if (!event.getItemStack().isEmpty()) return;

        ServerLevel serverLevel = (ServerLevel) level;
        ServerPlayer serverPlayer = (ServerPlayer) player;

        // The manager is fetched from the server on each click, so the list reflects whatever
        // schematics it reports at that moment.
        SchematicManager schematicManager = SchematicManager.get(serverLevel.getServer());
        List<String> schematics = schematicManager.getAvailableSchematics();

        // 计算每个蓝图的chunkRadius和尺寸信息
        Map<String, SchematicListPacket.SchematicSize> sizeMap = new HashMap<>();
        for (String schematicName : schematics) {
            SchematicManager.SchematicInfo info = schematicManager.getSchematicInfo(schematicName);
            // Schematics without info are left out of sizeMap but still appear in the name list
            // sent to the client.
            if (info != null) {
                int sizeX = info.getSize().getX();
                int sizeZ = info.getSize().getZ();
                int chunkRadius = 0;

                // 检查尺寸是否是16的倍数并且是正方形
                if (sizeX % 16 == 0 && sizeZ % 16 == 0 && sizeX == sizeZ) {
                    // Only square footprints that are whole multiples of 16 get a radius. chunks
                    // is the side length in chunks, and the radius counts chunks on each side of
                    // the centre chunk. For example, 48x48 gives 3 chunks and radius 1, while
                    // 32x32 gives 2 chunks and radius (2-1)/2 = 0. A 48x32 or 40x40 footprint
                    // keeps radius 0.
                    int chunks = sizeX / 16;
                    chunkRadius = (chunks - 1) / 2;
                }

                // 添加到尺寸映射中
                sizeMap.put(schematicName, new SchematicListPacket.SchematicSize(
                        chunkRadius, sizeX, sizeZ));
            }
        }

        // 只向触发交互的客户端发送
        NetworkHandler.sendToPlayer(serverPlayer, new SchematicListPacket(
                pos, schematics, sizeMap
        ));

        // Cancelling stops the block's own use handling and further processing of this click once
        // the list has been sent.
        event.setCanceled(true);
    }

    /**
     * Fills the 14x14 interior of one chunk tile. The constructor makes its random draws in a
     * fixed order: centre X, centre Z, pattern, shuffle seed, block count, spot seed. GRID, MAZE
     * and the default branch also draw from the same random inside getBlockForPosition, so their
     * output depends on the order cells are queried. Indexes of the form Math.min(k,
     * limitedBlocks.length - 1) fall back to the last block when the subset holds fewer than k + 1
     * blocks.
     */
    private static class PatternGenerator {
        private final RandomSource random;
        private final int chunkX;
        private final int chunkZ;
        private final PatternType pattern;
        /**
         * Pattern centre in the 0–13 relative coordinates used by the pattern methods; the
         * constructor sets each value to 1–13, so the centre never lies on relative row or column
         * 0.
         */
        private final int centerX;
        private final int centerZ;
        private final BlockState[] limitedBlocks; // 该主题集中选择的2-4种方块
        /**
         * Seeds a fresh java.util.Random on each getRandomSpotsBlock call, so every cell of this
         * chunk sees the same spot positions.
         */
        private final long spotSeed; // 斑点位置种子

        private enum PatternType {
            CHECKERBOARD, HORIZONTAL_STRIPES, VERTICAL_STRIPES, DIAMOND,
            SMALL_CHECKERBOARD, RANDOM_SPOTS, CIRCULAR, WAVE, GRID,
            SYMMETRIC, RANDOM_PATCHES, FRACTAL, SPIRAL, CORNERS, CONCENTRIC,
            TRIANGLES, ZIGZAG, DIAGONAL, RANDOM_GRADIENT, FLOWER, GEOMETRIC,
            LAYERED, MAZE, HONEYCOMB, PIXEL_ART, TRI_CHECKERBOARD,
            CROSS_HATCH, RADIAL, TERRACED, MOSAIC, CIRCUIT, INTERFERENCE
        }

        /**
         * The level's RandomSource is stored as the same object, so every generator built for one
         * platform advances one shared sequence.
         */
        public PatternGenerator(RandomSource random, int chunkX, int chunkZ, BlockState[] themeBlocks) {
            this.random = random;
            this.chunkX = chunkX;
            this.chunkZ = chunkZ;
            // 随机生成图案中心点
            this.centerX = 1 + random.nextInt(13);
            this.centerZ = 1 + random.nextInt(13);
            // selectPattern and createLimitedBlockSet read the same random after the centre draws;
            // reordering these assignments changes which layout a given random state produces.
            this.pattern = selectPattern();
            this.limitedBlocks = createLimitedBlockSet(themeBlocks);
            this.spotSeed = random.nextLong();
        }

        // 从主题中随机选择2-4种方块
        private BlockState[] createLimitedBlockSet(BlockState[] themeBlocks) {
            List<BlockState> blockList = new ArrayList<>(Arrays.asList(themeBlocks));
            Collections.shuffle(blockList, new Random(random.nextLong()));
            int numBlocks = 2 + random.nextInt(Math.min(3, themeBlocks.length - 1)); // 2-4种方块
            return blockList.subList(0, Math.min(numBlocks, blockList.size())).toArray(new BlockState[0]);
        }

        /**
         * Each of the 32 constants is picked with probability 1/32.
         */
        private PatternType selectPattern() {
            // 完全随机选择图案类型，不考虑区块坐标
            int patternIndex = random.nextInt(PatternType.values().length);
            return PatternType.values()[patternIndex];
        }

        /**
         * Takes the chunk-local x and z of an interior cell, 1–14, as generateCustomPlatform
         * passes them. Subtracting 1 gives relX and relZ in 0–13, the range most patterns and the
         * centre use. The checkerboard and stripe patterns take raw x or z instead. For the
         * checkerboard, x + z has the same parity as relX + relZ, so the result is unchanged.
         */
        public BlockState getBlockForPosition(int x, int z) {
            int relX = x - 1; // 归一化到 0-13
            int relZ = z - 1;

            return switch (pattern) {
                case CHECKERBOARD -> getCheckerboardBlock(x, z);
                case HORIZONTAL_STRIPES -> getHorizontalStripesBlock(x);
                case VERTICAL_STRIPES -> getVerticalStripesBlock(z);
                case DIAMOND -> getDiamondPatternBlock(relX, relZ, centerX, centerZ);
                case SMALL_CHECKERBOARD -> getSmallCheckerboardBlock(relX, relZ);
                case RANDOM_SPOTS -> getRandomSpotsBlock(relX, relZ, centerX, centerZ);
                case CIRCULAR -> getCircularPatternBlock(relX, relZ, centerX, centerZ);
                case WAVE -> getWavePatternBlock(relX, relZ);
                case GRID -> getGridPatternBlock(relX, relZ);
                case SYMMETRIC -> getSymmetricPatternBlock(relX, relZ, centerX, centerZ);
                case RANDOM_PATCHES -> getRandomPatchesBlock(relX, relZ);
                case FRACTAL -> getFractalPatternBlock(relX, relZ);
                case SPIRAL -> getSpiralPatternBlock(relX, relZ, centerX, centerZ);
                case CORNERS -> getCornersPatternBlock(relX, relZ);
                case CONCENTRIC -> getConcentricPatternBlock(relX, relZ, centerX, centerZ);
                case TRIANGLES -> getTrianglesPatternBlock(relX, relZ);
                case ZIGZAG -> getZigzagPatternBlock(relX, relZ);
                case DIAGONAL -> getDiagonalPatternBlock(relX, relZ);
                case RANDOM_GRADIENT -> getRandomGradientPatternBlock(relX, relZ);
                case FLOWER -> getFlowerPatternBlock(relX, relZ, centerX, centerZ);
                case GEOMETRIC -> getGeometricPatternBlock(relX, relZ);
                case LAYERED -> getLayeredPatternBlock(relX, relZ);
                case MAZE -> getMazePatternBlock(relX, relZ);
                case HONEYCOMB -> getHoneycombPatternBlock(relX, relZ);
                case PIXEL_ART -> getPixelArtPatternBlock(relX, relZ);
                case TRI_CHECKERBOARD -> getTriCheckerboardBlock(relX, relZ);
                case CROSS_HATCH -> getCrossHatchPatternBlock(relX, relZ);
                case RADIAL -> getRadialPatternBlock(relX, relZ, centerX, centerZ);
                case TERRACED -> getTerracedPatternBlock(relX, relZ);
                case MOSAIC -> getMosaicPatternBlock(relX, relZ);
                case CIRCUIT -> getCircuitPatternBlock(relX, relZ);
                case INTERFERENCE -> getInterferencePatternBlock(relX, relZ);
                // Fallback for any constant without a case above; it draws from the shared random
                // on each call.
                default -> getRandomBlock();
            };
        }

        /**
         * Alternates the first two blocks by the parity of x + z; for example, (1,1) gives the
         * first and (1,2) the second.
         */
        private BlockState getCheckerboardBlock(int x, int z) {
            BlockState primary = limitedBlocks[0];
            BlockState secondary = limitedBlocks[Math.min(1, limitedBlocks.length - 1)];
            return (x + z) % 2 == 0 ? primary : secondary;
        }

        /**
         * Bands four rows wide along x, cycling through the subset. With x from 1 to 14, rows 1–3
         * fall in group 0, 4–7 in group 1, 8–11 in group 2 and 12–14 in group 3. Each group is
         * taken modulo the subset size, so the first band is one row narrower.
         */
        private BlockState getHorizontalStripesBlock(int x) {
            int stripeHeight = 4; // 统一条纹高度
            int blockGroup = (x / stripeHeight) % limitedBlocks.length;
            return limitedBlocks[blockGroup];
        }

        /**
         * Same four-wide banding as the horizontal stripes, applied along z.
         */
        private BlockState getVerticalStripesBlock(int z) {
            int stripeWidth = 4; // 统一条纹宽度
            int columnGroup = (z / stripeWidth) % limitedBlocks.length;
            return limitedBlocks[columnGroup];
        }

        /**
         * Manhattan-distance rings around the centre: distance under 3 uses block 0, under 6 block
         * 1, otherwise block 2. For centre (5,5) and cell (7,6), the distance is 2 + 1 = 3, so
         * block 1 is chosen.
         */
        private BlockState getDiamondPatternBlock(int relX, int relZ, int centerX, int centerZ) {
            int distanceX = Math.abs(relX - centerX);
            int distanceZ = Math.abs(relZ - centerZ);
            int distance = distanceX + distanceZ;
            if (distance < 3) return limitedBlocks[0];
            if (distance < 6) return limitedBlocks[Math.min(1, limitedBlocks.length - 1)];
            return limitedBlocks[Math.min(2, limitedBlocks.length - 1)];
        }

        /**
         * Halving relX and relZ groups cells into 2x2 squares, then alternates by group parity;
         * relX 2–3 with relZ 0–1 form group (1,0), which takes the secondary block.
         */
        private BlockState getSmallCheckerboardBlock(int relX, int relZ) {
            // 统一2x2小棋盘
            BlockState primary = limitedBlocks[0];
            BlockState secondary = limitedBlocks[Math.min(1, limitedBlocks.length - 1)];
            int groupX = relX / 2;
            int groupZ = relZ / 2;
            return (groupX + groupZ) % 2 == 0 ? primary : secondary;
        }

        /**
         * Cells within 2 of the centre on both axes take the spot block; this is a 5x5 square, cut
         * off at the 0–13 edges. The loop then places numSpots - 1 = 2 further spots. radius
         * evaluates to 1 because nextInt(1) returns 0, so each spot covers a square of up to 3x3.
         */
        private BlockState getRandomSpotsBlock(int relX, int relZ, int centerX, int centerZ) {
            int numSpots = 3; // 统一斑点数量
            BlockState spotBlock = limitedBlocks[0];
            BlockState baseBlock = limitedBlocks[Math.min(1, limitedBlocks.length - 1)];

            // 检查是否在中心区域
            int dx = Math.abs(relX - centerX);
            int dz = Math.abs(relZ - centerZ);
            if (dx <= 2 && dz <= 2) {
                return spotBlock;
            }

            // 动态生成斑点位置（同一区块内位置固定）
            Random spotRandom = new Random(spotSeed);
            for (int i = 0; i < numSpots - 1; i++) {
                int spotX = spotRandom.nextInt(14);
                int spotZ = spotRandom.nextInt(14);
                int radius = 1 + spotRandom.nextInt(1);
                dx = Math.abs(relX - spotX);
                dz = Math.abs(relZ - spotZ);
                if (dx <= radius && dz <= radius) {
                    return spotBlock;
                }
            }
            return baseBlock;
        }

        /**
         * Same three bands as the diamond pattern but with Euclidean distance, giving round rings;
         * cell (8,9) with centre (5,5) is exactly 5 away and takes block 1.
         */
        private BlockState getCircularPatternBlock(int relX, int relZ, int centerX, int centerZ) {
            double distance = Math.sqrt(Math.pow(relX - centerX, 2) + Math.pow(relZ - centerZ, 2));

            if (distance < 3) return limitedBlocks[0];
            if (distance < 6) return limitedBlocks[Math.min(1, limitedBlocks.length - 1)];
            return limitedBlocks[Math.min(2, limitedBlocks.length - 1)];
        }

        /**
         * The sum ranges from -2 to 2: above 0.5 gives block 0, below -0.5 block 1, and the middle
         * band block 2. At relX = 0, relZ = 0 the value is 0 + 1 = 1, so block 0.
         */
        private BlockState getWavePatternBlock(int relX, int relZ) {
            double wave = Math.sin(relX * 0.5) + Math.cos(relZ * 0.5);
            if (wave > 0.5) return limitedBlocks[0];
            if (wave < -0.5) return limitedBlocks[Math.min(1, limitedBlocks.length - 1)];
            return limitedBlocks[Math.min(2, limitedBlocks.length - 1)];
        }

        /**
         * Lines fall on rows and columns where relX or relZ is 0, 3, 6, 9 or 12. Both branches
         * draw from the shared random on each call, so the layout cannot be rebuilt from the
         * constructor state alone.
         */
        private BlockState getGridPatternBlock(int relX, int relZ) {
            // 网格线使用随机方块
            if (relX % 3 == 0 || relZ % 3 == 0) {
                return getRandomLimitedBlock();
            }
            // Cells between the lines get any subset block except limitedBlocks[0].
            return getDifferentRandomBlock(limitedBlocks[0]);
        }

        /**
         * Mirrors the cell through the centre, clamps the mirror into 0–13, then indexes by relX *
         * relZ + symX * symZ. Every term is non-negative, so the modulo result is always a valid
         * index. Example: centre (5,5) and cell (2,3) mirror to (8,7); 6 + 56 = 62, and with three
         * blocks 62 % 3 = 2.
         */
        private BlockState getSymmetricPatternBlock(int relX, int relZ, int centerX, int centerZ) {
            // 基于中心点生成对称图案
            int symX = 2 * centerX - relX;
            int symZ = 2 * centerZ - relZ;
            // 确保对称点在计划范围内
            symX = Math.max(0, Math.min(13, symX));
            symZ = Math.max(0, Math.min(13, symZ));

            // 使用方块关联确保对称
            int seed = (relX * relZ + symX * symZ) % limitedBlocks.length;
            return limitedBlocks[seed];
        }

        /**
         * Deterministic despite the name: each 3x3 patch takes an index from its patch
         * coordinates. Patch (1,2) gives 13 + 22 = 35, which is index 3 with four blocks.
         */
        private BlockState getRandomPatchesBlock(int relX, int relZ) {
            // 生成方块斑块
            int patchSize = 3; // 斑块大小
            int patchX = relX / patchSize;
            int patchZ = relZ / patchSize;
            int seed = (patchX * 13 + patchZ * 11) % limitedBlocks.length;
            return limitedBlocks[seed];
        }

        /**
         * Four bands by noise value, with thresholds 0.6, 0.3 and 0.0. At relX = relZ = 0 each
         * octave returns 0.5, so the sum is 0.5 + 0.25 + 0.125 = 0.875 and block 0 is chosen.
         */
        private BlockState getFractalPatternBlock(int relX, int relZ) {
            // 模拟分形图案
            double noise = fractalNoise(relX, relZ, 3); // 3层
            if (noise > 0.6) return limitedBlocks[0];
            if (noise > 0.3) return limitedBlocks[Math.min(1, limitedBlocks.length - 1)];
            if (noise > 0.0) return limitedBlocks[Math.min(2, limitedBlocks.length - 1)];
            return limitedBlocks[Math.min(3, limitedBlocks.length - 1)];
        }

        /**
         * Sums octaves with halving amplitude and doubling frequency. For three octaves the
         * frequencies are 0.05, 0.1 and 0.2 and the amplitudes 1, 0.5 and 0.25. Over the 0–13
         * range the lowest octave sees inputs of at most 0.65, so values change slowly across a
         * tile.
         */
        private double fractalNoise(int x, int z, int octaves) {
            // 简单分形噪声
            double value = 0;
            double amplitude = 1;
            double frequency = 0.05; // 调整以适应小尺寸
            for (int i = 0; i < octaves; i++) {
                value += amplitude * simplexNoise(x * frequency, z * frequency);
                amplitude *= 0.5;
                frequency *= 2;
            }
            return value;
        }

        /**
         * A fixed blend of sines and cosines whose value lies between -1.5 and 1.5; (0,0) gives
         * 0.5 * (0 + 1) = 0.5.
         */
        private double simplexNoise(double x, double z) {
            // 近似Simplex噪声（简化实现）
            return 0.5 * (Math.sin(x) + Math.cos(z)) + 0.5 * Math.sin(0.5 * x) * Math.cos(0.5 * z);
        }

        // 螺旋图案
        private BlockState getSpiralPatternBlock(int relX, int relZ, int centerX, int centerZ) {
            // angle / 2π lies between -0.5 and 0.5, and adding 0.2 per block of distance twists
            // the bands outward. Java's % keeps the sign, so negative values can remain, and they
            // fall into the first band together with 0–0.25. Example: a cell 2 blocks straight
            // along +x from the centre has angle 0 and value 0.4, giving block 1.
            int dx = relX - centerX;
            int dz = relZ - centerZ;
            double angle = Math.atan2(dz, dx);
            double distance = Math.sqrt(dx * dx + dz * dz);
            // 螺旋模式: angle + distance
            double spiralValue = (angle / (2 * Math.PI) + distance * 0.2) % 1.0;
            if (spiralValue < 0.25) return limitedBlocks[0];
            if (spiralValue < 0.5) return limitedBlocks[Math.min(1, limitedBlocks.length - 1)];
            if (spiralValue < 0.75) return limitedBlocks[Math.min(2, limitedBlocks.length - 1)];
            return limitedBlocks[Math.min(3, limitedBlocks.length - 1)];
        }

        // 角落强调图案
        private BlockState getCornersPatternBlock(int relX, int relZ) {
            // 强调四个角落
            int d1 = relX + relZ; // 左上
            int d2 = relX + (13 - relZ); // 左下
            int d3 = (13 - relX) + relZ; // 右上
            int d4 = (13 - relX) + (13 - relZ); // 右下
            // The nearest of the four Manhattan corner distances picks the band: under 5 gives
            // block 0, under 9 block 1, otherwise block 2. The middle cell (6,6) is 12 from its
            // nearest corner, so it takes block 2. The random centre is not read.
            int minDist = Math.min(Math.min(d1, d2), Math.min(d3, d4));
            if (minDist < 5) return limitedBlocks[0];
            if (minDist < 9) return limitedBlocks[Math.min(1, limitedBlocks.length - 1)];
            return limitedBlocks[Math.min(2, limitedBlocks.length - 1)];
        }

        // 同心圆图案
        private BlockState getConcentricPatternBlock(int relX, int relZ, int centerX, int centerZ) {
            // Rings three blocks wide around the centre, cycling through the whole subset; a cell
            // 7.2 away is in ring 2, which maps back to block 0 when there are two blocks.
            double distance = Math.sqrt(Math.pow(relX - centerX, 2) + Math.pow(relZ - centerZ, 2));
            int ring = (int) (distance / 3); // 每3格一环
            return limitedBlocks[ring % limitedBlocks.length];
        }

        // 三角形图案
        private BlockState getTrianglesPatternBlock(int relX, int relZ) {
            // Splits each 4x4 cell at the anti-diagonal: offsets with inX + inZ below 4 (10 of the
            // 16) take block 0, and the rest take block 1.
            int size = 4; // 三角形大小
            int inX = relX % size;
            int inZ = relZ % size;
            // 判断是否在三角形内
            if (inX + inZ < size) {
                return limitedBlocks[0];
            }
            return limitedBlocks[Math.min(1, limitedBlocks.length - 1)];
        }

        // 之字形图案
        private BlockState getZigzagPatternBlock(int relX, int relZ) {
            // Cells with the same relX + relZ match, so this yields diagonal bands; each period of
            // 6 holds three bands, each two diagonals wide.
            int zigzag = (relX + relZ) % 6; // 周期为6
            if (zigzag < 2) return limitedBlocks[0];
            if (zigzag < 4) return limitedBlocks[Math.min(1, limitedBlocks.length - 1)];
            return limitedBlocks[Math.min(2, limitedBlocks.length - 1)];
        }

        // 对角线条纹
        private BlockState getDiagonalPatternBlock(int relX, int relZ) {
            // relX - relZ runs from -13 to 13, so adding 14 keeps the operand positive. The period
            // of 5 is then folded onto the subset size, so with two or three blocks the bands do
            // not repeat evenly.
            int diagonal = ((relX - relZ + 14) % 5); // 防止负数
            return limitedBlocks[diagonal % limitedBlocks.length];
        }

        // 随机渐变
        private BlockState getRandomGradientPatternBlock(int relX, int relZ) {
            // Deterministic despite the name: the fractional part of 0.3·relX + 0.7·relZ picks the
            // band. Cell (0,1) gives 0.7 and block 2; cell (0,0) gives 0 and block 0.
            double value = (relX * 0.3 + relZ * 0.7) % 1; // 渐变系数
            if (value < 0.3) return limitedBlocks[0];
            if (value < 0.6) return limitedBlocks[Math.min(1, limitedBlocks.length - 1)];
            return limitedBlocks[Math.min(2, limitedBlocks.length - 1)];
        }

        // 花形图案
        private BlockState getFlowerPatternBlock(int relX, int relZ, int centerX, int centerZ) {
            // Cells less than 2 from the centre take block 0. The rest fall into six 60° sectors
            // of the shifted angle, which runs from 0 to 2π. A sector indexes blocks 1 onward
            // through petal % (length - 1), so with three blocks the petals alternate between
            // blocks 1 and 2. An angle of exactly π gives 6, which % 6 folds to 0.
            int dx = relX - centerX;
            int dz = relZ - centerZ;
            double distance = Math.sqrt(dx * dx + dz * dz);
            if (distance < 2) return limitedBlocks[0];
            double angle = Math.atan2(dz, dx);
            int petal = (int) ((angle + Math.PI) / (Math.PI / 3)) % 6;
            return limitedBlocks[Math.min(1 + (petal % (limitedBlocks.length - 1)), limitedBlocks.length - 1)];
        }

        // 几何形状（圆形+方形）
        private BlockState getGeometricPatternBlock(int relX, int relZ) {
            // Uses a fixed circle around (7,7) with squared radius under 25 and a fixed square
            // spanning 4–10 on both axes, ignoring the random centre. The four in/out combinations
            // map to blocks 0–3. Cell (7,3) is inside the circle but not the square, so it takes
            // block 0.
            boolean isCircle = (relX - 7) * (relX - 7) + (relZ - 7) * (relZ - 7) < 25;
            boolean isRect = relX > 3 && relX < 11 && relZ > 3 && relZ < 11;
            if (isCircle && !isRect) return limitedBlocks[0];
            if (isRect && !isCircle) return limitedBlocks[Math.min(1, limitedBlocks.length - 1)];
            if (isCircle && isRect) return limitedBlocks[Math.min(2, limitedBlocks.length - 1)];
            return limitedBlocks[Math.min(3, limitedBlocks.length - 1)];
        }

        // 分层图案
        private BlockState getLayeredPatternBlock(int relX, int relZ) {
            // Bands three rows wide along relX only; relZ has no effect on the result.
            int layer = relX / 3; // 每层3格
            return limitedBlocks[layer % limitedBlocks.length];
        }

        // 迷宫图案
        private BlockState getMazePatternBlock(int relX, int relZ) {
            // 基于余数的简单迷宫
            boolean isWall = false;
            // Walls on rows and columns that are multiples of 4 take block 0, and where two walls
            // cross, the cell becomes wall or path at random. That draw uses the shared random at
            // query time, so results depend on how many cells were queried before.
            if (relX % 4 == 0 || relZ % 4 == 0) {
                isWall = true;
                // 添加随机性以形成路径
                if (relX % 4 == 0 && relZ % 4 == 0) {
                    isWall = random.nextBoolean(); // 在交点处随机开通路径
                }
            }
            return isWall ? limitedBlocks[0] : limitedBlocks[Math.min(1, limitedBlocks.length - 1)];
        }

        // 蜂窝图案
        private BlockState getHoneycombPatternBlock(int relX, int relZ) {
            // 使用六边形网格
            double hexSize = 3.0;
            // 转换到轴向坐标
            double x = relX / hexSize;
            // Scales by the hex size and shears z by half of x, then rounds to the nearest grid
            // point. A cell counts as an edge when it lies on that point's row or column; integer
            // cells meet the 0.5 test only at distance 0. Example: cell (3,3) gives q = 1 and r =
            // 0.5, which round to (1,1); dx = 0, so it is an edge and takes block 0.
            double z = relZ / hexSize;
            double q = x;
            double r = z - x / 2;
            // 取整
            int hexX = (int) Math.round(q);
            int hexZ = (int) Math.round(r);
            // 计算到最近中心的距离
            double dx = Math.abs(relX - hexX * hexSize);
            double dz = Math.abs(relZ - hexZ * hexSize);
            boolean isEdge = dx < 0.5 || dz < 0.5;
            return isEdge ? limitedBlocks[0] : limitedBlocks[Math.min(1, limitedBlocks.length - 1)];
        }

        // 像素艺术（简单图像模拟）
        private BlockState getPixelArtPatternBlock(int relX, int relZ) {
            // 定义8x8的2D数组表示图像（true = 第一主方块，false = 第二主方块）
            boolean[][] heart = {
                    {false, true, true, false, false, true, true, false},
                    {true, true, true, true, true, true, true, true},
                    {true, true, true, true, true, true, true, true},
                    {true, true, true, true, true, true, true, true},
                    {false, true, true, true, true, true, true, false},
                    {false, false, true, true, true, true, false, false},
                    {false, false, false, true, true, false, false, false},
                    {false, false, false, false, false, false, false, false}
            };
            // The heart is drawn once, in the low corner where relX and relZ are both under 8,
            // with rows indexed by relZ and columns by relX; every other cell takes block 1.
            int px = relX % 8;
            int pz = relZ % 8;
            if (relX < 8 && relZ < 8 && heart[pz][px]) {
                return limitedBlocks[0];
            }
            return limitedBlocks[Math.min(1, limitedBlocks.length - 1)];
        }

        // 三色棋盘
        private BlockState getTriCheckerboardBlock(int relX, int relZ) {
            // 确保limitedBlocks有3+
            if (limitedBlocks.length < 3) {
                // Adding 1 turns relative coordinates back into the chunk-local ones
                // getCheckerboardBlock takes, so with fewer than three blocks the result is a
                // two-colour checkerboard.
                return getCheckerboardBlock(relX + 1, relZ + 1);
            }
            // (relX + relZ) % 3 gives diagonal lines in three colours; the value is already below
            // the subset size, since this branch has at least three blocks.
            int sum = (relX + relZ) % 3;
            return limitedBlocks[sum % limitedBlocks.length];
        }

        // 交叉阴影图案
        private BlockState getCrossHatchPatternBlock(int relX, int relZ) {
            // Lines fall where relX or relZ is a multiple of 3. Crossings take block 0, x lines
            // block 1, z lines block 2, and all other cells block 3. Cell (3,4) lies on an x line
            // only and takes block 1.
            int spacing = 3; // 线条间隔
            boolean horizontalLine = (relX % spacing == 0);
            boolean verticalLine = (relZ % spacing == 0);
            if (horizontalLine && verticalLine) {
                return limitedBlocks[0]; // 交点使用主方块
            }
            if (horizontalLine) {
                return limitedBlocks[Math.min(1, limitedBlocks.length - 1)];
            }
            if (verticalLine) {
                return limitedBlocks[Math.min(2, limitedBlocks.length - 1)];
            }
            return limitedBlocks[Math.min(3, limitedBlocks.length - 1)];
        }

        // 放射图案
        private BlockState getRadialPatternBlock(int relX, int relZ, int centerX, int centerZ) {
            // Splits the area around the centre into eight 45° rays. Even rays take block 0, and
            // odd rays are coloured by two-block distance bands that cycle through the subset.
            // Example: dx = -3, dz = 1 gives an angle near 2.82, and (2.82 + π) / (π/4) ≈ 7.6 puts
            // it in ray 7, which is odd. Its distance of about 3.16 gives band 1.
            int dx = relX - centerX;
            int dz = relZ - centerZ;
            if (dx == 0 && dz == 0) return limitedBlocks[0];

            double angle = Math.atan2(dz, dx);
            int rays = 8; // 放射线数量
            int rayIndex = (int) ((angle + Math.PI) / (2 * Math.PI / rays)) % rays;
            double distance = Math.sqrt(dx * dx + dz * dz);
            int distanceGroup = (int) (distance / 2) % limitedBlocks.length;

            return rayIndex % 2 == 0 ? limitedBlocks[0] : limitedBlocks[distanceGroup];
        }

        // 阶梯式图案
        private BlockState getTerracedPatternBlock(int relX, int relZ) {
            // Diagonal steps three wide, set by (relX + relZ) / 3; with both coordinates in 0–13
            // the levels run from 0 to 8 before being folded onto the subset.
            int terraceSize = 3; // 阶梯大小
            int level = (relX + relZ) / terraceSize;
            return limitedBlocks[level % limitedBlocks.length];
        }

        // 拼图式图案
        private BlockState getMosaicPatternBlock(int relX, int relZ) {
            // 基于区域生成拼贴效果
            int tileSize = 2; // 拼贴块大小

            // 2x2 tiles, each indexed by a fixed hash of its tile coordinates; tile (1,1) gives 31
            // + 17 = 48, which is block 0 with two, three or four blocks.
            int tileX = relX / tileSize;
            int tileZ = relZ / tileSize;
            int tileHash = (tileX * 31 + tileZ * 17) % limitedBlocks.length;

            return limitedBlocks[tileHash];
        }

        /**
         * The order of checks matters. Nodes, where both coordinates are multiples of 5, take
         * block 0 before the line check. Lines on multiples of 5 take block 1, diagonal links
         * where relX + relZ is a multiple of 4 take block 2, and everything else takes block 3.
         * Cell (5,3) is on a line and takes block 1; cell (2,2) is a link and takes block 2.
         */
        private BlockState getCircuitPatternBlock(int relX, int relZ) {
            // 模拟电路板布局
            boolean isMainLine = (relX % 5 == 0 || relZ % 5 == 0);
            boolean isConnection = ((relX + relZ) % 4 == 0);
            boolean isNode = relX % 5 == 0 && relZ % 5 == 0;

            if (isNode) {
                return limitedBlocks[0]; // 节点用主方块
            }
            if (isMainLine) {
                return limitedBlocks[Math.min(1, limitedBlocks.length - 1)];
            }
            if (isConnection) {
                return limitedBlocks[Math.min(2, limitedBlocks.length - 1)];
            }

            return limitedBlocks[Math.min(3, limitedBlocks.length - 1)];
        }

        /**
         * Averages three radial sine waves centred at (0,0), (7,7) and (14,0), giving a value
         * between -1 and 1 that is split into four bands at 0.6, 0.2 and -0.2.
         */
        private BlockState getInterferencePatternBlock(int relX, int relZ) {
            // 模拟干涉图案
            double wave1 = Math.sin(Math.sqrt(relX * relX + relZ * relZ) * 0.5);
            double wave2 = Math.sin(Math.sqrt((relX - 7) * (relX - 7) + (relZ - 7) * (relZ - 7)) * 0.5);
            double wave3 = Math.sin(Math.sqrt((relX - 14) * (relX - 14) + relZ * relZ) * 0.5);

            double interference = (wave1 + wave2 + wave3) / 3.0;
            if (interference > 0.6) return limitedBlocks[0];
            if (interference > 0.2) return limitedBlocks[Math.min(1, limitedBlocks.length - 1)];
            if (interference > -0.2) return limitedBlocks[Math.min(2, limitedBlocks.length - 1)];
            return limitedBlocks[Math.min(3, limitedBlocks.length - 1)];
        }

        /**
         * Draws uniformly from the subset using the shared random, advancing it on every call;
         * getRandomBlock below does the same.
         */
        private BlockState getRandomLimitedBlock() {
            return limitedBlocks[random.nextInt(limitedBlocks.length)];
        }

        /**
         * Redraws until the pick is not the same instance as exclude; with a single block there is
         * nothing else to choose, so that block is returned.
         */
        private BlockState getDifferentRandomBlock(BlockState exclude) {
            if (limitedBlocks.length < 2) return limitedBlocks[0];
            BlockState block;
            do {
                block = getRandomLimitedBlock();
            } while (block == exclude);
            return block;
        }

        private BlockState getRandomBlock() {
            return limitedBlocks[random.nextInt(limitedBlocks.length)];
        }
    }

    /**
     * Builds one layer at center.y - 1 covering a square of 2 * chunkRadius + 1 chunks per side,
     * aligned to chunk boundaries around the chunk that contains center. For example, a center at
     * x = 100 with radius 1 lies in chunk 6 (100 >> 4), so chunks 5–7 and blocks 80–127 are
     * covered. One theme is drawn for the whole platform, and a new PatternGenerator is created
     * for each chunk.
     */
    public static void generateCustomPlatform(ServerLevel level, BlockPos center, int chunkRadius) {
        int platformY = center.getY() - 1;
        // The arithmetic shift rounds toward negative infinity, so negative coordinates land in
        // the right chunk: -1 >> 4 is -1, whereas dividing by 16 would give 0.
        int minChunkX = (center.getX() >> 4) - chunkRadius;
        int maxChunkX = (center.getX() >> 4) + chunkRadius;
        int minChunkZ = (center.getZ() >> 4) - chunkRadius;
        int maxChunkZ = (center.getZ() >> 4) + chunkRadius;

        // 随机选择本次平台的主题
        RandomSource platformRandom = level.getRandom();
        ThemeType selectedTheme = ThemeType.values()[platformRandom.nextInt(ThemeType.values().length)];
        BlockState[] themeBlocks = THEME_BLOCKS.get(selectedTheme);

        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                int startX = chunkX * 16;
                int startZ = chunkZ * 16;

                // Each generator consumes the level random, so the chunks of one platform can get
                // different patterns, centres and block subsets from the same theme.
                PatternGenerator patternGenerator = new PatternGenerator(level.getRandom(), chunkX, chunkZ, themeBlocks);

                for (int x = 0; x < 16; x++) {
                    for (int z = 0; z < 16; z++) {
                        BlockPos pos = new BlockPos(startX + x, platformY, startZ + z);

                        // Bedrock cells are skipped and left in place.
                        if (level.getBlockState(pos).is(Blocks.BEDROCK)) {
                            continue;
                        }

                        // The outer ring of every chunk tile becomes deepslate tiles, drawing a
                        // border grid between chunks. Only x and z from 1 to 14 reach the pattern,
                        // which matches the 0–13 range getBlockForPosition expects after its
                        // shift.
                        if (x == 0 || x == 15 || z == 0 || z == 15) {
                            // Flag 3 both notifies neighbouring blocks and sends the change to
                            // clients.
                            level.setBlock(pos, Blocks.DEEPSLATE_TILES.defaultBlockState(), 3);
                        } else {
                            BlockState blockState = patternGenerator.getBlockForPosition(x, z);
                            level.setBlock(pos, blockState, 3);
                        }
                    }
                }
            }
        }
    }
}
