// Stand-in for Minecraft's BakedQuad (the host is not served here): four vertices of 8 ints each (x, y, z as float
// bits first), a tint index (-1: untinted) and a face.
package net.minecraft.client.renderer.block.model;

import net.minecraft.core.Direction;

public class BakedQuad {
    private final int[] vertices;
    private final int tintIndex;
    private final Direction direction;

    public BakedQuad(int[] vertices, int tintIndex, Direction direction) {
        this.vertices = vertices;
        this.tintIndex = tintIndex;
        this.direction = direction;
    }

    public int[] getVertices() {
        return vertices;
    }

    public boolean isTinted() {
        return tintIndex != -1;
    }

    public int getTintIndex() {
        return tintIndex;
    }

    public Direction getDirection() {
        return direction;
    }
}
