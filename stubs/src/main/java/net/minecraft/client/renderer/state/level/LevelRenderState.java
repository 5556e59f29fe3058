// Stand-in for Minecraft's LevelRenderState (the host is not served here): a plain class for mixins to extend.
package net.minecraft.client.renderer.state.level;

public class LevelRenderState {
}
