// Stand-in for Minecraft's EntityRenderer (the host is not served here): culling by the entity's culling box against
// a plain view box, packed light, and for living entities the RenderLivingEvent.Post that follows drawing the model.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.common.NeoForge;

public class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher entityRenderDispatcher;

    public EntityRenderer(EntityRenderDispatcher entityRenderDispatcher) {
        this.entityRenderDispatcher = entityRenderDispatcher;
    }

    public boolean shouldRender(T entity, AABB viewBox) {
        return getBoundingBoxForCulling(entity).inflate(0.5).intersects(viewBox);
    }

    protected AABB getBoundingBoxForCulling(T entity) {
        return entity.getBoundingBox();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // No model is drawn here (no GPU); living entities still post the event the real renderer posts after drawing.
        if (entity instanceof LivingEntity living) {
            NeoForge.EVENT_BUS.post(new RenderLivingEvent.Post(living, this, partialTick, poseStack, buffer, packedLight));
        }
    }

    public int getPackedLightCoords(T entity, float partialTick) {
        return entityRenderDispatcher.blockLight << 4 | entityRenderDispatcher.skyLight << 20;
    }
}
