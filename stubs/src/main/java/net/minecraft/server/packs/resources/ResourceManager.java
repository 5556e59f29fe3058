// Stand-in for Minecraft's ResourceManager (the host is not served here): the resources a reload reads; none are served.
package net.minecraft.server.packs.resources;

public interface ResourceManager {
    enum Empty implements ResourceManager {
        INSTANCE
    }
}
