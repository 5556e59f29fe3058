// Stand-in for Minecraft's RenderSystem (the host is not served here): no GPU; clears are recorded in order.
package com.mojang.blaze3d.systems;

import java.util.ArrayList;
import java.util.List;

public class RenderSystem {
    /** The masks passed to clear, oldest first (256 is GL_DEPTH_BUFFER_BIT). */
    public static final List<Integer> CLEARS = new ArrayList<>();

    public static void clear(int mask, boolean checkError) {
        CLEARS.add(mask);
    }
}
