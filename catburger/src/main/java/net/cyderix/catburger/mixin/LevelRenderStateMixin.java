/*
 * Adds one first-person LivingEntityRenderState slot to LevelRenderState, read and written through
 * the FirstPersonFollowerHolder getter and setter.
 */
package net.cyderix.catburger.mixin;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.cyderix.catburger.client.render.FirstPersonFollowerHolder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(LevelRenderState.class)
public abstract class LevelRenderStateMixin implements FirstPersonFollowerHolder {

    @Unique
    private LivingEntityRenderState catburger$firstPersonRenderState;

    @Override
    public LivingEntityRenderState catburger$firstPersonRenderState() {
        return catburger$firstPersonRenderState;
    }

    @Override
    public void catburger$setFirstPersonRenderState(LivingEntityRenderState firstPersonRenderState) {
        this.catburger$firstPersonRenderState = firstPersonRenderState;
    }
}
