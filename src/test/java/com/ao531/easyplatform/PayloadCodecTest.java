/*
 * Round-trips each network payload through its StreamCodec and checks that the decoded value
 * equals the original. The inputs cover edge cases: negative and large coordinates, the remove and
 * clear-all border forms, a non-ASCII schematic name, settings of 0 and 100, and a schematic list
 * with sizes.
 */
package com.ao531.easyplatform;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ao531.easyplatform.network.BorderSyncPacket;
import com.ao531.easyplatform.network.PlatformGenerationPacket;
import com.ao531.easyplatform.network.SchematicListPacket;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.StreamCodec;

import org.junit.jupiter.api.Test;

class PayloadCodecTest {

    private static <T> T roundTrip(StreamCodec<ByteBuf, T> codec, T packet) {
        ByteBuf buf = Unpooled.buffer();
        codec.encode(buf, packet);
        T decoded = codec.decode(buf);
        // No bytes may be left over, so the decoder must read exactly what the encoder wrote.
        assertEquals(0, buf.readableBytes());
        return decoded;
    }

    @Test
    void everyPayloadSurvivesItsCodec() {
        for (BorderSyncPacket packet : List.of(new BorderSyncPacket(new BlockPos(-300, -60, 70000), 2, 7, 300),
                BorderSyncPacket.remove(new BlockPos(1, 2, 3)), BorderSyncPacket.clearAll())) {
            assertEquals(packet, roundTrip(BorderSyncPacket.CODEC, packet));
        }
        PlatformGenerationPacket generation = new PlatformGenerationPacket(new BlockPos(5, -20, -9), "平台 alpha",
            false, 0, 100, false, true);
        assertEquals(generation, roundTrip(PlatformGenerationPacket.CODEC, generation));
        // The sizes map is compared by content, so the unspecified iteration order of Map.of does
        // not affect the check.
        SchematicListPacket list = new SchematicListPacket(new BlockPos(8, 65, 8), List.of("alpha", "wide"),
            Map.of("alpha", new SchematicListPacket.SchematicSize(0, 16, 32),
                "wide", new SchematicListPacket.SchematicSize(1, 48, 48)));
        assertEquals(list, roundTrip(SchematicListPacket.CODEC, list));
    }
}
