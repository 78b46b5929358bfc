/*
 * Server-to-client payload that tells the client border renderer to add a box around a center,
 * remove the box at a center, or clear all boxes. It is a record carrying an action, a center
 * position, a chunk radius and vertical extents down and up. The CODEC serializes those five
 * fields in declaration order. The handle method runs on the client and maps each action onto one
 * ClientBorderRenderer call. The factory methods fill the fields that REMOVE and CLEAR do not use
 * with zeros or BlockPos.ZERO.
 */
package com.ao531.easyplatform.network;

import com.ao531.easyplatform.client.ClientBorderRenderer;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * 服务端到客户端：同步边界框数据
 */
public record BorderSyncPacket(
    Action action,
    BlockPos center,
    int chunkRadius,
    int verticalDown,  // 向下扩展的格数
    int verticalUp     // 向上扩展的格数
) implements CustomPacketPayload {
    
    public static final CustomPacketPayload.Type<BorderSyncPacket> TYPE = 
        new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("easyplatform", "border_sync"));
    
    /**
     * The action is sent as its enum ordinal in a VarInt and rebuilt with Action.values(), so the
     * order of the Action constants is part of the wire format and must match on both sides.
     */
    public static final StreamCodec<ByteBuf, BorderSyncPacket> CODEC = StreamCodec.composite(
        StreamCodec.of((buf, action) -> ByteBufCodecs.VAR_INT.encode(buf, action.ordinal()), 
                      buf -> Action.values()[ByteBufCodecs.VAR_INT.decode(buf)]),
        BorderSyncPacket::action,
        BlockPos.STREAM_CODEC,
        BorderSyncPacket::center,
        ByteBufCodecs.VAR_INT,
        BorderSyncPacket::chunkRadius,
        ByteBufCodecs.VAR_INT,
        BorderSyncPacket::verticalDown,
        ByteBufCodecs.VAR_INT,
        BorderSyncPacket::verticalUp,
        (action, center, chunkRadius, verticalDown, verticalUp) -> 
            new BorderSyncPacket(action, center, chunkRadius, verticalDown, verticalUp)
    );
    
    // 便捷构造函数
    public BorderSyncPacket(BlockPos center, int chunkRadius, int verticalDown, int verticalUp) {
        // The four-argument form always builds an ADD packet.
        this(Action.ADD, center, chunkRadius, verticalDown, verticalUp);
    }
    
    public static BorderSyncPacket remove(BlockPos center) {
        // Only the center matters for REMOVE; the zero radius and extents are ignored by handle.
        return new BorderSyncPacket(Action.REMOVE, center, 0, 0, 0);
    }
    
    public static BorderSyncPacket clearAll() {
        // CLEAR uses no fields, so the center is just BlockPos.ZERO.
        return new BorderSyncPacket(Action.CLEAR, BlockPos.ZERO, 0, 0, 0);
    }
    
    public enum Action {
        ADD,    // 添加边界框
        REMOVE, // 移除边界框
        CLEAR   // 清除所有边界框
    }
    
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
    
    public static void handle(BorderSyncPacket packet, IPayloadContext context) {
        // enqueueWork defers the renderer call onto the client's main thread instead of running it
        // on the network thread that delivered the packet.
        context.enqueueWork(() -> {
            switch (packet.action) {
                case ADD -> ClientBorderRenderer.addBorder(
                    packet.center, 
                    packet.chunkRadius, 
                    packet.verticalDown,
                    packet.verticalUp
                );
                case REMOVE -> ClientBorderRenderer.removeBorder(packet.center);
                case CLEAR -> ClientBorderRenderer.removeAllBorders();
            }
        });
    }
}
