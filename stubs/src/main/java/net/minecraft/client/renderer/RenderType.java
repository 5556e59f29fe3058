// Stand-in for Minecraft's RenderType (the host is not served here): a named render layer (no GPU state).
package net.minecraft.client.renderer;

public class RenderType {
    private final String name;

    public RenderType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
