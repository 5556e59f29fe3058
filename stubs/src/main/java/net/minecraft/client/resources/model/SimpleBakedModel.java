// Stand-in for Minecraft's SimpleBakedModel (the host is not served here): fixed quads and transforms; also the
// blank placeholder used for missing art (a plain 0..1 cube).
package net.minecraft.client.resources.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class SimpleBakedModel implements BakedModel {
    private final List<BakedQuad> unculledFaces;
    private final Map<Direction, List<BakedQuad>> culledFaces;
    private final ItemTransforms transforms;

    public SimpleBakedModel(List<BakedQuad> unculledFaces, Map<Direction, List<BakedQuad>> culledFaces, ItemTransforms transforms) {
        this.unculledFaces = unculledFaces;
        this.culledFaces = culledFaces;
        this.transforms = transforms;
    }

    /** A plain untinted cube from (0,0,0) to (1,1,1), its six faces not tied to a cull face. */
    public static SimpleBakedModel cube(ItemTransforms transforms) {
        float[][][] faces = {
                {{0, 0, 0}, {1, 0, 0}, {1, 0, 1}, {0, 0, 1}}, {{0, 1, 0}, {0, 1, 1}, {1, 1, 1}, {1, 1, 0}},
                {{0, 0, 0}, {0, 1, 0}, {1, 1, 0}, {1, 0, 0}}, {{0, 0, 1}, {1, 0, 1}, {1, 1, 1}, {0, 1, 1}},
                {{0, 0, 0}, {0, 0, 1}, {0, 1, 1}, {0, 1, 0}}, {{1, 0, 0}, {1, 1, 0}, {1, 1, 1}, {1, 0, 1}}};
        Direction[] directions = {Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};
        List<BakedQuad> quads = new ArrayList<>();
        for (int f = 0; f < 6; f++) {
            // Only position and colour are filled in each 8-int vertex; UV, light and normal stay
            // zero, unlike quads baked from Minecraft's model JSON, which carry texture
            // coordinates.
            int[] vertices = new int[32];
            for (int v = 0; v < 4; v++) {
                vertices[v * 8] = Float.floatToRawIntBits(faces[f][v][0]);
                vertices[v * 8 + 1] = Float.floatToRawIntBits(faces[f][v][1]);
                vertices[v * 8 + 2] = Float.floatToRawIntBits(faces[f][v][2]);
                vertices[v * 8 + 3] = -1;
            }
            quads.add(new BakedQuad(vertices, -1, directions[f]));
        }
        return new SimpleBakedModel(List.copyOf(quads), Map.of(), transforms);
    }

    @Override
    public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource random) {
        return side == null ? unculledFaces : culledFaces.getOrDefault(side, List.of());
    }

    @Override
    public ItemTransforms getTransforms() {
        return transforms;
    }
}
