/* Stand-in for Minecraft 1.21.1 (not served here): hands out vertex consumers per render type. */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

public interface MultiBufferSource {

    VertexConsumer getBuffer(RenderType type);

    /** Records vertices; endBatch() moves them to the drawn list. Each vertex is {x, y, z, r, g, b, a}. */
    class BufferSource implements MultiBufferSource {
        private final List<float[]> pending = new ArrayList<>();
        private final List<float[]> drawn = new ArrayList<>();
        private final VertexConsumer recorder = new Recorder();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            // The render type is ignored and every type shares one recorder, unlike the game,
            // which keeps a separate buffer for each type.
            return recorder;
        }

        public void endBatch() {
            drawn.addAll(pending);
            pending.clear();
        }

        /** Host side: what endBatch() has flushed so far. */
        public List<float[]> drawn() {
            return drawn;
        }

        /** Host side: forget everything recorded and drawn. */
        public void reset() {
            pending.clear();
            drawn.clear();
        }

        private final class Recorder implements VertexConsumer {
            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                pending.add(new float[] {x, y, z, 1f, 1f, 1f, 1f});
                return this;
            }

            @Override
            public VertexConsumer setColor(float red, float green, float blue, float alpha) {
                if (pending.isEmpty()) {
                    throw new IllegalStateException("setColor before addVertex");
                }
                float[] v = pending.get(pending.size() - 1);
                v[3] = red;
                v[4] = green;
                v[5] = blue;
                v[6] = alpha;
                return this;
            }

            @Override
            public VertexConsumer setNormal(float x, float y, float z) {
                return this;
            }
        }
    }
}
