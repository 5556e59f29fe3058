// Stand-in for Minecraft's HolderLookup (the host is not served here): the Provider that looks registries up by key.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public interface HolderLookup<T> {
    interface Provider {
        <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> registryKey);
    }
}
