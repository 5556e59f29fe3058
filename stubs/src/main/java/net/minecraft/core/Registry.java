// Stand-in for Minecraft's Registry (the host is not served here): entries by key, in registration order.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import org.jetbrains.annotations.Nullable;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /**
     * Registration is accepted at any time here, while Minecraft's built-in registries are frozen
     * after startup and then reject new entries.
     */
    public Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        if (byLocation.containsKey(entryKey.location()) || byValue.containsKey(value)) {
            throw new IllegalStateException("Duplicate registration of " + entryKey + " in " + key.location());
        }
        Holder.Reference<T> holder = new Holder.Reference<>(entryKey, value);
        byLocation.put(entryKey.location(), holder);
        byValue.put(value, holder);
        return holder;
    }

    @Nullable
    public Identifier getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().location();
    }

    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    public Optional<Holder.Reference<T>> get(ResourceKey<T> entryKey) {
        return Optional.ofNullable(byLocation.get(entryKey.location()));
    }

    @Nullable
    public T getValue(Identifier location) {
        Holder.Reference<T> holder = byLocation.get(location);
        return holder == null ? null : holder.value();
    }

    @Override
    public Iterator<T> iterator() {
        return byLocation.values().stream().map(Holder.Reference::value).iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.location() + "]";
    }
}
