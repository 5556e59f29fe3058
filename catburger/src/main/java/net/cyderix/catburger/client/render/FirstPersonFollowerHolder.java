package net.cyderix.catburger.client.render;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

/**
 * Implemented (via mixin) by the level render state, giving the client event handler a place to
 * keep the camera entity's own render state for drawing its followers in first person.
 * Null when no first-person follower should render that frame.
 */
public interface FirstPersonFollowerHolder {
    LivingEntityRenderState catburger$firstPersonRenderState();

    /**
     * Reset to null at the start of each extraction and set only when a first-person render state
     * was built.
     */
    void catburger$setFirstPersonRenderState(LivingEntityRenderState state);
}
