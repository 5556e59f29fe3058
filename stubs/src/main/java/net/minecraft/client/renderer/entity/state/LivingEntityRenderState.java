// Stand-in for Minecraft's LivingEntityRenderState (the host is not served here): a plain class for mixins to extend.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState {
}
