/*
 * Registers the mod's three custom payloads and wraps PacketDistributor for sending them. One
 * payload goes from client to server (PlatformGenerationPacket) and two go from server to client
 * (SchematicListPacket and BorderSyncPacket). Each registration pairs a type with its codec and a
 * handler. The send helpers only work once register has run on both sides.
 */
package com.ao531.easyplatform.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * 网络处理器 - NeoForge 数据包注册
 */
public class NetworkHandler {
    
    public static void register(RegisterPayloadHandlersEvent event) {
        // 使用 registrar 注册
        PayloadRegistrar registrar = event.registrar("easyplatform").versioned("1.0.0").optional();
        
        // 注册客户端到服务器的数据包
        registrar.playToServer(
            PlatformGenerationPacket.TYPE,
            PlatformGenerationPacket.CODEC,
            (payload, context) -> PlatformGenerationPacket.handle(payload, context)
        );
        
        // 注册服务器到客户端的数据包
        registrar.playToClient(
            SchematicListPacket.TYPE,
            SchematicListPacket.CODEC,
            (payload, context) -> SchematicListPacket.handle(payload, context)
        );
        
        // The border payload goes from server to client only, so it cannot be sent with
        // sendToServer.
        registrar.playToClient(
            BorderSyncPacket.TYPE,
            BorderSyncPacket.CODEC,
            (payload, context) -> BorderSyncPacket.handle(payload, context)
        );
    }
    
    /**
     * 发送数据包到服务器
     */
    public static void sendToServer(CustomPacketPayload packet) {
        PacketDistributor.sendToServer(packet);
    }
    
    /**
     * 发送数据包到指定玩家
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload packet) {
        PacketDistributor.sendToPlayer(player, packet);
    }
    
    /**
     * 发送数据包到所有追踪该区块的玩家
     */
    public static void sendToPlayersTrackingChunk(ServerPlayer nearPlayer, CustomPacketPayload packet) {
        // The target set comes from the chunk the given player is standing in, so every player
        // tracking that chunk receives the packet, the given player included.
        PacketDistributor.sendToPlayersTrackingChunk(
            nearPlayer.serverLevel(),
            nearPlayer.chunkPosition(),
            packet
        );
    }
}
