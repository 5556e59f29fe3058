// Stand-in for Minecraft's MultiBufferSource (the host is not served here): no GPU; a buffer source collects the
// recorded draws until a batch is ended.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.entity.ItemRenderer;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
        /** Draws buffered since the last ended batch. */
        public final List<ItemRenderer.Draw> pending = new ArrayList<>();
        /** Draws flushed by endBatch/endLastBatch, oldest first. */
        public final List<ItemRenderer.Draw> flushed = new ArrayList<>();
        public int endBatchCount;
        public int endLastBatchCount;

        public void endBatch() {
            endBatchCount++;
            flush();
        }

        public void endLastBatch() {
            endLastBatchCount++;
            flush();
        }

        private void flush() {
            flushed.addAll(pending);
            pending.clear();
        }
    }
}
