// Stand-in for NeoForge's DeferredHolder (the host is not served here): a registry entry named before registration,
// bound to the registered value once RegisterEvent has filled the registry.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<? extends Registry<R>> registryKey;
    private final ResourceKey<R> key;
    private Holder<R> holder;

    protected DeferredHolder(ResourceKey<? extends Registry<R>> registryKey, ResourceKey<R> key) {
        this.registryKey = registryKey;
        this.key = key;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, Identifier id) {
        return new DeferredHolder<>(registryKey, ResourceKey.create(registryKey, id));
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        if (!isBound()) {
            // This stub throws IllegalStateException for an unbound holder, where NeoForge throws
            // NullPointerException with the same message.
            throw new IllegalStateException("Trying to access unbound value: " + key);
        }
        return (T) holder.value();
    }

    @Override
    public R value() {
        return get();
    }

    public Identifier getId() {
        return key.location();
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    @SuppressWarnings("unchecked")
    public boolean isBound() {
        if (holder == null) {
            Registry<R> registry = (Registry<R>) BuiltInRegistries.REGISTRY.getValue(registryKey.location());
            if (registry != null) {
                holder = registry.get(key).orElse(null);
            }
        }
        return holder != null;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DeferredHolder<?, ?> that && key.equals(that.key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + key + "}";
    }
}
