// Stand-in for Minecraft's PreparableReloadListener (the host is not served here): told when resources reload.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager resourceManager);
}
