// Stand-in for Minecraft's BlockHitResult (the host is not served here): a ray hit on a block face, or a miss (no block position: the stand-in world has no blocks).
package net.minecraft.world.phys;

import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final boolean miss;

    public BlockHitResult(Vec3 location, Direction direction) {
        this(location, direction, false);
    }

    private BlockHitResult(Vec3 location, Direction direction, boolean miss) {
        super(location);
        this.direction = direction;
        this.miss = miss;
    }

    public static BlockHitResult miss(Vec3 location, Direction direction) {
        return new BlockHitResult(location, direction, true);
    }

    public Direction getDirection() {
        return direction;
    }

    @Override
    public Type getType() {
        return miss ? Type.MISS : Type.BLOCK;
    }
}
