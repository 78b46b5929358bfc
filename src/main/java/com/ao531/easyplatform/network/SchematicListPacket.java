/*
 * Sends the server's schematic names and their footprints to the client for a given platform
 * position. Encoding writes the position, then the name list as a VAR_INT count followed by UTF-8
 * strings, then the size map as a count followed by entries of name, chunk radius, X and Z.
 * Decoding reads the same sequence back. handle then runs ClientPacketHandler.handleSchematicList
 * with the result on the client thread.
 */
package com.ao531.easyplatform.network;

import com.ao531.easyplatform.client.ClientPacketHandler;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * 建筑模板列表数据包 - 从服务端发送到客户端
 *
 * <p>包含可用的建筑模板列表及其尺寸信息</p>
 *
 * @param platformPos 平台位置
 * @param schematics 可用的建筑模板名称列表
 * @param schematicSizes 建筑模板尺寸信息映射（文件名 -> 区块大小）
 */
public record SchematicListPacket(
    BlockPos platformPos,
    List<String> schematics,
    Map<String, SchematicSize> schematicSizes
) implements CustomPacketPayload {

    /**
     * 建筑模板尺寸信息
     */
    public record SchematicSize(int chunkRadius, int sizeX, int sizeZ) {}

    public static final Type<SchematicListPacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("easyplatform", "schematic_list")
    );

    public static final StreamCodec<ByteBuf, SchematicListPacket> CODEC = new StreamCodec<>() {
        @Override
        public SchematicListPacket decode(ByteBuf buf) {
            BlockPos pos = BlockPos.STREAM_CODEC.decode(buf);

            // 读取schematic列表
            int size = ByteBufCodecs.VAR_INT.decode(buf);
            // The count comes first so the loop knows how many strings follow; an empty list is
            // just a count of 0 with no strings.
            List<String> schematics = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                schematics.add(ByteBufCodecs.STRING_UTF8.decode(buf));
            }

            // 读取schematic尺寸映射
            int sizeMapCount = ByteBufCodecs.VAR_INT.decode(buf);
            // Map names travel separately from the list, so a listed name may have no size entry
            // and a lookup by it finds nothing. A HashMap also drops the sender's order, which
            // does no harm because every entry carries its own key.
            Map<String, SchematicSize> sizes = new HashMap<>();
            for (int i = 0; i < sizeMapCount; i++) {
                String name = ByteBufCodecs.STRING_UTF8.decode(buf);
                // Each entry is a name followed by three VAR_INTs. For example, a schematic
                // "tower" with radius 1 and size 32×32 is written as the string, then 1, 32, 32.
                int chunkRadius = ByteBufCodecs.VAR_INT.decode(buf);
                int sizeX = ByteBufCodecs.VAR_INT.decode(buf);
                int sizeZ = ByteBufCodecs.VAR_INT.decode(buf);
                sizes.put(name, new SchematicSize(chunkRadius, sizeX, sizeZ));
            }

            return new SchematicListPacket(pos, schematics, sizes);
        }

        @Override
        public void encode(ByteBuf buf, SchematicListPacket packet) {
            BlockPos.STREAM_CODEC.encode(buf, packet.platformPos);

            // 写入schematic列表
            ByteBufCodecs.VAR_INT.encode(buf, packet.schematics.size());
            // List order is kept on the wire, so the client gets the names in the same order the
            // server supplied them.
            for (String schematic : packet.schematics) {
                ByteBufCodecs.STRING_UTF8.encode(buf, schematic);
            }

            // 写入schematic尺寸映射
            ByteBufCodecs.VAR_INT.encode(buf, packet.schematicSizes.size());
            // Entry order follows the map's own iteration; the decoder does not depend on it
            // because each entry starts with its name.
            for (Map.Entry<String, SchematicSize> entry : packet.schematicSizes.entrySet()) {
                ByteBufCodecs.STRING_UTF8.encode(buf, entry.getKey());
                ByteBufCodecs.VAR_INT.encode(buf, entry.getValue().chunkRadius);
                ByteBufCodecs.VAR_INT.encode(buf, entry.getValue().sizeX);
                ByteBufCodecs.VAR_INT.encode(buf, entry.getValue().sizeZ);
            }
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * 处理数据包 - 在客户端执行
     *
     * @param packet 接收到的数据包
     * @param context 网络上下文
     */
    public static void handle(SchematicListPacket packet, IPayloadContext context) {
        // enqueueWork hands the update to the client's main thread, where client state can be
        // changed.
        context.enqueueWork(() -> {
            ClientPacketHandler.handleSchematicList(
                packet.platformPos,
                packet.schematics,
                packet.schematicSizes
            );
        });
    }
}
