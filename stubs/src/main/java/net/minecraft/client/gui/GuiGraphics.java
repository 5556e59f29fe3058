// Stand-in for Minecraft's GuiGraphics (the host is not served here): the GUI pose stack, buffer source and scissor
// stack (each pushed rectangle is clipped to the one below it).
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;

import org.jetbrains.annotations.Nullable;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource;
    /** Rectangles {x1, y1, x2, y2}; the top one is the active clip. */
    private final Deque<int[]> scissorStack = new ArrayDeque<>();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource;
    }

    public PoseStack pose() {
        return pose;
    }

    public MultiBufferSource.BufferSource bufferSource() {
        return bufferSource;
    }

    public void flush() {
        bufferSource.endBatch();
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        int[] rect = {x1, y1, x2, y2};
        int[] below = scissorStack.peekLast();
        if (below != null) {
            rect = new int[]{Math.max(x1, below[0]), Math.max(y1, below[1]), Math.min(x2, below[2]), Math.min(y2, below[3])};
            if (rect[2] < rect[0] || rect[3] < rect[1]) {
                rect = new int[]{0, 0, 0, 0};
            }
        }
        scissorStack.addLast(rect);
    }

    public void disableScissor() {
        if (scissorStack.isEmpty()) {
            throw new IllegalStateException("Scissor stack underflow");
        }
        scissorStack.removeLast();
    }

    /** The active clip rectangle {x1, y1, x2, y2}, or null when none. */
    @Nullable

    public int scissorDepth() {
        return scissorStack.size();
    }
}
