// Stand-in for Minecraft's Camera (the host is not served here): at the entity's eyes, or 4 blocks behind them when
// detached (third person; no collision here).
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Entity entity;
    private Vec3 position = Vec3.ZERO;
    private boolean detached;

    public void setup(Entity entity, boolean detached, float partialTick) {
        this.entity = entity;
        this.detached = detached;
        Vec3 eyes = entity.getEyePosition(partialTick);
        this.position = detached ? eyes.subtract(entity.getViewVector(partialTick).scale(4.0)) : eyes;
    }

    public Entity getEntity() {
        return entity;
    }

    public Vec3 getPosition() {
        return position;
    }

    public boolean isDetached() {
        return detached;
    }
}
