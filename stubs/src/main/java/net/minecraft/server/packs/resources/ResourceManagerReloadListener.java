// Stand-in for Minecraft's ResourceManagerReloadListener (the host is not served here): a reload listener as one call.
package net.minecraft.server.packs.resources;

@FunctionalInterface
public interface ResourceManagerReloadListener extends PreparableReloadListener {
    @Override
    default void reload(ResourceManager resourceManager) {
        onResourceManagerReload(resourceManager);
    }

    void onResourceManagerReload(ResourceManager resourceManager);
}
