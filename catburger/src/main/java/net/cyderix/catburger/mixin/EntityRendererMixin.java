/*
 * Makes the culling box of an entity cover its followers, so the entity is not culled while they
 * may still be on screen. After the renderer has computed its box, an entity that implements
 * FollowerStateHolder and has at least one follower state gets a box that also encloses each
 * follower's own culling box.
 */
package net.cyderix.catburger.mixin;

import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.cyderix.catburger.client.render.FollowerState;
import net.cyderix.catburger.client.render.FollowerStateHolder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EntityRenderer.class)
public abstract class EntityRendererMixin {

    /**
     * Injecting at RETURN means cir already holds the box the renderer computed.
     */
    @Inject(method = "getBoundingBoxForCulling(Lnet/minecraft/world/entity/Entity;)Lnet/minecraft/world/phys/AABB;", at = @At("RETURN"), cancellable = true)
    public void catburger$getBoundingBoxForCulling(Entity entity, CallbackInfoReturnable<AABB> cir) {
        if (entity instanceof FollowerStateHolder followerStateHolder) {
            Map<String, FollowerState> followerRenderStates = followerStateHolder.catburger$followerStates();
            // With no followers the original result is left as it was.
            if (followerRenderStates.isEmpty()) {
                return;
            }
            AABB cullingBox = cir.getReturnValue();
            for (FollowerState renderState : followerRenderStates.values()) {
                // minmax gives the smallest box that holds both boxes. For example, x from 0 to 1
                // merged with a follower at 2 to 3 gives 0 to 3.
                cullingBox = cullingBox.minmax(renderState.cullingBox());
            }
            cir.setReturnValue(cullingBox);
        }
    }
}
