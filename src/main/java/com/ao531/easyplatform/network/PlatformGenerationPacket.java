/*
 * Carries the client's platform request to the server as one payload: a position, a schematic
 * name, two integer sizes and three flags. The hand-written codec writes and reads the seven
 * fields in one fixed order. handle moves the decoded values onto the server's main thread and
 * passes them unchanged to PlatformGenerationHandler.handleGeneration for the sending player.
 */
package com.ao531.easyplatform.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * 平台生成数据包 - 从客户端发送到服务端
 *
 * <p>包含平台生成所需的所有参数</p>
 *
 * @param platformPos 平台中心位置
 * @param schematic 选择的建筑模板名称
 * @param clearAbove 是否清理上方空间
 * @param clearHeight 清理高度
 * @param fillDepth 填充深度
 * @param placeTorches 是否放置火把
 * @param hollow 是否中空
 */
public record PlatformGenerationPacket(
    BlockPos platformPos,
    String schematic,
    boolean clearAbove,
    int clearHeight,
    int fillDepth,
    boolean placeTorches,
    boolean hollow
) implements CustomPacketPayload {

    /**
     * The id easyplatform:platform_generation is what pairs these bytes with this codec on the
     * wire, so changing it changes the packet's identity.
     */
    public static final Type<PlatformGenerationPacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("easyplatform", "platform_generation")
    );

    public static final StreamCodec<ByteBuf, PlatformGenerationPacket> CODEC = new StreamCodec<>() {
        @Override
        public PlatformGenerationPacket decode(ByteBuf buf) {
            // Fields are read in exactly the order encode writes them; adding, removing or
            // reordering one on only one side shifts every later read onto the wrong bytes.
            BlockPos pos = BlockPos.STREAM_CODEC.decode(buf);
            String schematic = ByteBufCodecs.STRING_UTF8.decode(buf);
            boolean clearAbove = ByteBufCodecs.BOOL.decode(buf);
            // INT is a fixed four-byte value, so negative heights and depths arrive exactly as
            // sent; no range is checked here.
            int clearHeight = ByteBufCodecs.INT.decode(buf);
            int fillDepth = ByteBufCodecs.INT.decode(buf);
            boolean placeTorches = ByteBufCodecs.BOOL.decode(buf);
            boolean hollow = ByteBufCodecs.BOOL.decode(buf);

            return new PlatformGenerationPacket(pos, schematic, clearAbove, clearHeight, fillDepth, placeTorches, hollow);
        }

        @Override
        public void encode(ByteBuf buf, PlatformGenerationPacket packet) {
            BlockPos.STREAM_CODEC.encode(buf, packet.platformPos);
            ByteBufCodecs.STRING_UTF8.encode(buf, packet.schematic);
            ByteBufCodecs.BOOL.encode(buf, packet.clearAbove);
            ByteBufCodecs.INT.encode(buf, packet.clearHeight);
            ByteBufCodecs.INT.encode(buf, packet.fillDepth);
            ByteBufCodecs.BOOL.encode(buf, packet.placeTorches);
            ByteBufCodecs.BOOL.encode(buf, packet.hollow);
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * 处理数据包 - 在服务端执行
     *
     * @param packet 接收到的数据包
     * @param context 网络上下文
     */
    public static void handle(PlatformGenerationPacket packet, IPayloadContext context) {
        // The handler is called off the main thread; enqueueWork defers the world change to the
        // main server thread, where touching the level is allowed.
        context.enqueueWork(() -> {
            Player player = context.player();
            // If the context has no server-side player, the request is dropped without any reply.
            if (player instanceof ServerPlayer serverPlayer) {
                PlatformGenerationHandler.handleGeneration(
                    serverPlayer,
                    packet.platformPos,
                    packet.schematic,
                    packet.clearAbove,
                    packet.clearHeight,
                    packet.fillDepth,
                    packet.placeTorches,
                    packet.hollow
                );
            }
        });
    }
}
