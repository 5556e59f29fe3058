// Stand-in for Minecraft's BlockState (the host is not served here): named only by model quad queries (no blocks here).
package net.minecraft.world.level.block.state;

public class BlockState {
}
