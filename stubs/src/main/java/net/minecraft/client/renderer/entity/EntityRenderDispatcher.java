// Stand-in for Minecraft's EntityRenderDispatcher (the host is not served here): one plain renderer for every entity;
// the light levels are the host's (no light engine: full daylight by default).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public class EntityRenderDispatcher {
    public int blockLight = 15;
    public int skyLight = 15;
    private final EntityRenderer<Entity> renderer = new EntityRenderer<>(this);

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        return (EntityRenderer<? super T>) renderer;
    }

    public <E extends Entity> boolean shouldRender(E entity, AABB viewBox) {
        return getRenderer(entity).shouldRender(entity, viewBox);
    }

    public <E extends Entity> int getPackedLightCoords(E entity, float partialTick) {
        return getRenderer(entity).getPackedLightCoords(entity, partialTick);
    }

    /** Draws the entity at (x, y, z) relative to the pose stack's origin. */
    public <E extends Entity> void render(E entity, double x, double y, double z, float rotationYaw, float partialTick,
                                          PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        getRenderer(entity).render(entity, rotationYaw, partialTick, poseStack, buffer, packedLight);
        poseStack.popPose();
    }
}
