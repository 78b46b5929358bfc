/*
 * Draws glowing outlines of chunk-aligned boxes in the world on the client. Borders are stored by
 * center position in a shared concurrent map, which the static add and remove methods update. Each
 * level render at the after-translucent stage walks that map. For each border, the box comes from
 * its chunk radius and vertical extents, and a distance fade and a time-based pulse set its alpha.
 * The twelve edges are then drawn three times with small offsets, and short fading markers are
 * added at the eight corners.
 */
package com.ao531.easyplatform.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

@EventBusSubscriber(modid = "easyplatform", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class ClientBorderRenderer {

    /**
     * Keyed by center position, so adding a border at an existing center replaces it; the
     * concurrent map lets the render loop iterate while entries are added or removed without a
     * ConcurrentModificationException.
     */
    private static final Map<BlockPos, BorderInfo> activeBorders = new ConcurrentHashMap<>();

    private static final float LINE_THICKNESS = 0.08f;
    /**
     * Each layer is shifted by (layer - 1.5) * LINE_THICKNESS, giving offsets of -0.12, -0.04 and
     * 0.04.
     */
    private static final int LINE_LAYERS = 3;

    private static final float[] COLOR_BOTTOM = {0.0f, 0.8f, 1.0f};
    private static final float[] COLOR_TOP = {0.2f, 0.4f, 1.0f};

    private static final float[] CORNER_COLOR = {1.0f, 0.85f, 0.0f};

    /**
     * Pulse cycles per second: 0.03 gives a period of about 33.3 seconds, and the 100-second time
     * wrap in onRenderLevel holds exactly three periods, so the pulse does not jump when time
     * wraps.
     */
    private static final float PULSE_SPEED = 0.03f;
    private static final float PULSE_MIN = 0.6f;
    private static final float PULSE_MAX = 1.0f;

    private static final float BASE_ALPHA = 0.85f;
    private static final float CORNER_ALPHA = 0.95f;
    private static final float CORNER_SIZE = 0.8f;

    public static class BorderInfo {
        public final BlockPos center;
        public final int chunkRadius;
        public final int verticalDown;
        public final int verticalUp;
        public final long creationTime;

        public BorderInfo(BlockPos center, int chunkRadius, int verticalDown, int verticalUp) {
            this.center = center;
            this.chunkRadius = chunkRadius;
            this.verticalDown = verticalDown;
            this.verticalUp = verticalUp;
            this.creationTime = System.currentTimeMillis();
        }

        /**
         * Widens the center's chunk by chunkRadius chunks on each side and spans verticalDown
         * below to verticalUp above the center; the +1 on every max makes the box cover the last
         * block fully. Example: x 40 is chunk 2, and radius 1 gives blocks 16 to 63, so box x runs
         * 16 to 64; y 64 with down 5 and up 10 gives 59 to 75.
         */
        public AABB getBoundingBox() {
            // Arithmetic shift floors, so negative coordinates land in the right chunk, for
            // example x -1 in chunk -1.
            int centerChunkX = center.getX() >> 4;
            int centerChunkZ = center.getZ() >> 4;

            int minX = (centerChunkX - chunkRadius) * 16;
            int maxX = (centerChunkX + chunkRadius) * 16 + 15;
            int minZ = (centerChunkZ - chunkRadius) * 16;
            int maxZ = (centerChunkZ + chunkRadius) * 16 + 15;
            int minY = center.getY() - verticalDown;
            int maxY = center.getY() + verticalUp;

            return new AABB(minX, minY, minZ, maxX + 1, maxY + 1, maxZ + 1);
        }
    }

    public static void addBorder(BlockPos center, int chunkRadius, int verticalDown, int verticalUp) {
        // Stored under the immutable form of the position, so later changes to a mutable caller
        // position cannot alter the key.
        activeBorders.put(center.immutable(), new BorderInfo(center, chunkRadius, verticalDown, verticalUp));
    }

    public static void removeBorder(BlockPos center) {
        // Matches by coordinate equality, so any BlockPos with the same coordinates removes the
        // entry; unknown positions are ignored.
        activeBorders.remove(center);
    }

    public static void removeAllBorders() {
        activeBorders.clear();
    }

    public static int getActiveBorderCount() {
        return activeBorders.size();
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires for several stages per frame, and only this one draws.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        // Nothing is drawn before a player exists or while no border is registered.
        if (mc.player == null || activeBorders.isEmpty()) {
            return;
        }

        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource bufferSource = mc.renderBuffers().bufferSource();
        Camera camera = event.getCamera();
        Vec3 cameraPos = camera.getPosition();

        poseStack.pushPose();
        // Moves the origin to the camera so vertices can be given in world coordinates.
        poseStack.translate(-cameraPos.x, -cameraPos.y, -cameraPos.z);

        // The lines render type takes vertices in pairs, one segment per pair, which is how every
        // helper below emits geometry.
        VertexConsumer lineConsumer = bufferSource.getBuffer(RenderType.lines());

        // Wall-clock seconds wrapped to 0 to 100 so the float keeps its precision; see PULSE_SPEED
        // for why the wrap is seamless.
        float time = (System.currentTimeMillis() % 100000L) / 1000.0f;

        for (BorderInfo border : activeBorders.values()) {
            renderBorder(poseStack, lineConsumer, border, cameraPos, time);
        }

        // Draws the queued line vertices now, while this frame's stage is active.
        bufferSource.endBatch();
        poseStack.popPose();
    }

    private static void renderBorder(PoseStack poseStack, VertexConsumer consumer, BorderInfo border,
                                     Vec3 cameraPos, float time) {
        AABB box = border.getBoundingBox();
        Matrix4f matrix = poseStack.last().pose();

        // Distance is measured to the center block, not the nearest face, so a large box fades by
        // how far away its center is.
        double distance = cameraPos.distanceTo(new Vec3(border.center.getX(), border.center.getY(), border.center.getZ()));
        // Full strength within 60 blocks, then 60 / distance: 120 blocks gives 0.5, 240 gives
        // 0.25; the max with 1 keeps the divisor from reaching zero.
        float distanceFade = Math.min(1.0f, (float)(60.0 / Math.max(1.0, distance)));

        float pulseWave = 0.5f + 0.5f * Mth.sin(time * PULSE_SPEED * Mth.PI * 2);
        // Maps the 0 to 1 wave onto PULSE_MIN to PULSE_MAX, so alpha never drops below 60 percent
        // of the distance fade.
        float pulse = PULSE_MIN + (PULSE_MAX - PULSE_MIN) * pulseWave;
        float finalAlpha = distanceFade * pulse;

        // Edges use BASE_ALPHA and corners CORNER_ALPHA on top of the same fade and pulse, so
        // corners stay a little brighter.
        renderGradientBoxEdges(consumer, matrix, box, finalAlpha);

        renderEnhancedCorners(consumer, matrix, box, distanceFade, pulse);
    }

    private static void renderGradientBoxEdges(VertexConsumer consumer, Matrix4f matrix, AABB box, float alpha) {
        float minX = (float) box.minX;
        float minY = (float) box.minY;
        float minZ = (float) box.minZ;
        float maxX = (float) box.maxX;
        float maxY = (float) box.maxY;
        float maxZ = (float) box.maxZ;

        float effectiveAlpha = alpha * BASE_ALPHA;

        for (int layer = 0; layer < LINE_LAYERS; layer++) {
            // Horizontal edges are shifted in Y and vertical edges sideways, so the three copies
            // sit side by side and read as one thicker line.
            float offset = (layer - LINE_LAYERS / 2.0f) * LINE_THICKNESS;

          //底面矩形
            renderLineGradient(consumer, matrix, minX, minY + offset, minZ, maxX, minY + offset, minZ, COLOR_BOTTOM, effectiveAlpha);
            renderLineGradient(consumer, matrix, minX, minY + offset, maxZ, maxX, minY + offset, maxZ, COLOR_BOTTOM, effectiveAlpha);
            renderLineGradient(consumer, matrix, minX, minY + offset, minZ, minX, minY + offset, maxZ, COLOR_BOTTOM, effectiveAlpha);
            renderLineGradient(consumer, matrix, maxX, minY + offset, minZ, maxX, minY + offset, maxZ, COLOR_BOTTOM, effectiveAlpha);

            //顶面矩形
            renderLineGradient(consumer, matrix, minX, maxY + offset, minZ, maxX, maxY + offset, minZ, COLOR_TOP, effectiveAlpha);
            renderLineGradient(consumer, matrix, minX, maxY + offset, maxZ, maxX, maxY + offset, maxZ, COLOR_TOP, effectiveAlpha);
            renderLineGradient(consumer, matrix, minX, maxY + offset, minZ, minX, maxY + offset, maxZ, COLOR_TOP, effectiveAlpha);
            renderLineGradient(consumer, matrix, maxX, maxY + offset, minZ, maxX, maxY + offset, maxZ, COLOR_TOP, effectiveAlpha);

          //连接
            renderVerticalGradient(consumer, matrix, minX + offset, minY, minZ, minX + offset, maxY, minZ, effectiveAlpha);
            renderVerticalGradient(consumer, matrix, maxX + offset, minY, minZ, maxX + offset, maxY, minZ, effectiveAlpha);
            renderVerticalGradient(consumer, matrix, minX, minY, maxZ + offset, minX, maxY, maxZ + offset, effectiveAlpha);
            renderVerticalGradient(consumer, matrix, maxX, minY, maxZ + offset, maxX, maxY, maxZ + offset, effectiveAlpha);
        }
    }

    /**
     * Both vertices get the same color, so the segment is uniform; the fixed up normal fills the
     * normal the line vertex format carries.
     */
    private static void renderLineGradient(VertexConsumer consumer, Matrix4f m,
                                           float x1, float y1, float z1,
                                           float x2, float y2, float z2,
                                           float[] color, float alpha) {
        consumer.addVertex(m, x1, y1, z1)
                .setColor(color[0], color[1], color[2], alpha)
                .setNormal(0f, 1f, 0f);
        consumer.addVertex(m, x2, y2, z2)
                .setColor(color[0], color[1], color[2], alpha)
                .setNormal(0f, 1f, 0f);
    }

    /**
     * The bottom vertex gets COLOR_BOTTOM and the top vertex COLOR_TOP, so the color blends along
     * the upright edge.
     */
    private static void renderVerticalGradient(VertexConsumer consumer, Matrix4f m,
                                               float x1, float y1, float z1,
                                               float x2, float y2, float z2,
                                               float alpha) {
        consumer.addVertex(m, x1, y1, z1)
                .setColor(COLOR_BOTTOM[0], COLOR_BOTTOM[1], COLOR_BOTTOM[2], alpha)
                .setNormal(0f, 1f, 0f);
        consumer.addVertex(m, x2, y2, z2)
                .setColor(COLOR_TOP[0], COLOR_TOP[1], COLOR_TOP[2], alpha)
                .setNormal(0f, 1f, 0f);
    }

    private static void renderEnhancedCorners(VertexConsumer consumer, Matrix4f matrix,
                                              AABB box, float distanceFade, float pulse) {
        float minX = (float) box.minX;
        float minY = (float) box.minY;
        float minZ = (float) box.minZ;
        float maxX = (float) box.maxX;
        float maxY = (float) box.maxY;
        float maxZ = (float) box.maxZ;

        float cornerAlpha = CORNER_ALPHA * distanceFade * pulse;

        Vec3[] corners = {
                new Vec3(minX, minY, minZ),
                new Vec3(maxX, minY, minZ),
                new Vec3(minX, minY, maxZ),
                new Vec3(maxX, minY, maxZ),
                new Vec3(minX, maxY, minZ),
                new Vec3(maxX, maxY, minZ),
                new Vec3(minX, maxY, maxZ),
                new Vec3(maxX, maxY, maxZ)
        };

        for (Vec3 corner : corners) {
            renderCornerMarker(consumer, matrix, corner, CORNER_SIZE, cornerAlpha);
        }
    }

    /**
     * Draws three segments of length size from the corner along +X, +Y and +Z, at every corner
     * alike; each fades from alpha at the corner to zero at its tip. Layers use the same offsets
     * as the edges: the X and Z segments are shifted in Y and the Y segment in X, and each normal
     * follows its segment direction.
     */
    private static void renderCornerMarker(VertexConsumer consumer, Matrix4f matrix,
                                           Vec3 corner, float size, float alpha) {
        float cx = (float) corner.x;
        float cy = (float) corner.y;
        float cz = (float) corner.z;

        for (int layer = 0; layer < LINE_LAYERS; layer++) {
            float offset = (layer - LINE_LAYERS / 2.0f) * LINE_THICKNESS;

            consumer.addVertex(matrix, cx, cy + offset, cz)
                    .setColor(CORNER_COLOR[0], CORNER_COLOR[1], CORNER_COLOR[2], alpha)
                    .setNormal(1f, 0f, 0f);
            consumer.addVertex(matrix, cx + size, cy + offset, cz)
                    .setColor(CORNER_COLOR[0], CORNER_COLOR[1], CORNER_COLOR[2], 0f)
                    .setNormal(1f, 0f, 0f);

            consumer.addVertex(matrix, cx + offset, cy, cz)
                    .setColor(CORNER_COLOR[0], CORNER_COLOR[1], CORNER_COLOR[2], alpha)
                    .setNormal(0f, 1f, 0f);
            consumer.addVertex(matrix, cx + offset, cy + size, cz)
                    .setColor(CORNER_COLOR[0], CORNER_COLOR[1], CORNER_COLOR[2], 0f)
                    .setNormal(0f, 1f, 0f);

            consumer.addVertex(matrix, cx, cy + offset, cz)
                    .setColor(CORNER_COLOR[0], CORNER_COLOR[1], CORNER_COLOR[2], alpha)
                    .setNormal(0f, 0f, 1f);
            consumer.addVertex(matrix, cx, cy + offset, cz + size)
                    .setColor(CORNER_COLOR[0], CORNER_COLOR[1], CORNER_COLOR[2], 0f)
                    .setNormal(0f, 0f, 1f);
        }
    }
}
