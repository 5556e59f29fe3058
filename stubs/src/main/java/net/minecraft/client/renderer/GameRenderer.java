// Stand-in for Minecraft's GameRenderer (the host is not served here): the item activation shown on screen and a
// level frame: the camera is set up, entities are culled against a plain view box and drawn (posting their events),
// then the AFTER_ENTITIES stage is posted and the batch ended.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.Nullable;

public class GameRenderer {
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    @Nullable private ItemStack itemActivationItem;
    /** Host side: third person (the camera detached behind the camera entity). */
    public boolean detachedCamera;
    /** Host side: what is in view; null means a box of {@link #viewDistance} blocks around the camera. */
    @Nullable public AABB viewBox;
    public double viewDistance = 64.0;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void displayItemActivation(ItemStack stack) {
        itemActivationItem = stack;
    }

    @Nullable
    public ItemStack getItemActivationItem() {
        return itemActivationItem;
    }

    public Camera getMainCamera() {
        return mainCamera;
    }

    /** One level frame; the pose stack passed on is camera-relative (world position minus camera position). */
    public void renderLevel(float partialTick) {
        minecraft.setFrameTime(partialTick);
        Entity cameraEntity = minecraft.getCameraEntity();
        if (minecraft.level == null || cameraEntity == null) {
            return;
        }
        mainCamera.setup(cameraEntity, detachedCamera, partialTick);
        Vec3 cam = mainCamera.getPosition();
        AABB view = viewBox != null ? viewBox : new AABB(cam.x - viewDistance, cam.y - viewDistance, cam.z - viewDistance,
                cam.x + viewDistance, cam.y + viewDistance, cam.z + viewDistance);
        PoseStack poseStack = new PoseStack();
        MultiBufferSource.BufferSource bufferSource = minecraft.renderBuffers().bufferSource();
        EntityRenderDispatcher dispatcher = minecraft.getEntityRenderDispatcher();
        for (Entity entity : minecraft.level.entitiesForRendering()) {
            if (entity == cameraEntity && !mainCamera.isDetached()) {
                continue;
            }
            if (!dispatcher.shouldRender(entity, view)) {
                continue;
            }
            Vec3 pos = entity.getPosition(partialTick);
            dispatcher.render(entity, pos.x - cam.x, pos.y - cam.y, pos.z - cam.z, entity.getYRot(), partialTick,
                    poseStack, bufferSource, dispatcher.getPackedLightCoords(entity, partialTick));
        }
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, poseStack, mainCamera, partialTick));
        bufferSource.endBatch();
    }
}
