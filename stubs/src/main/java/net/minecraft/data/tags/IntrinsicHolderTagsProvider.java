// Stand-in for Minecraft's IntrinsicHolderTagsProvider (the host is not served here): writes tags of registry values as JSON.
package net.minecraft.data.tags;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public abstract class IntrinsicHolderTagsProvider<T> implements DataProvider {
    private final PackOutput.PathProvider pathProvider;
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final CompletableFuture<HolderLookup.Provider> lookupProvider;
    private final Function<T, ResourceKey<T>> keyExtractor;
    protected final String modId;
    private final Map<Identifier, List<Identifier>> builders = new LinkedHashMap<>();

    public IntrinsicHolderTagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey,
            CompletableFuture<HolderLookup.Provider> lookupProvider, Function<T, ResourceKey<T>> keyExtractor, String modId) {
        Identifier registry = registryKey.location();
        String dir = registry.getNamespace().equals("minecraft") ? registry.getPath() : registry.getNamespace() + "/" + registry.getPath();
        this.pathProvider = output.createPathProvider(PackOutput.Target.DATA_PACK, "tags/" + dir);
        this.registryKey = registryKey;
        this.lookupProvider = lookupProvider;
        this.keyExtractor = keyExtractor;
        this.modId = modId;
    }

    protected abstract void addTags(HolderLookup.Provider provider);

    protected IntrinsicTagAppender<T> tag(TagKey<T> tag) {
        return new IntrinsicTagAppender<>(builders.computeIfAbsent(tag.location(), k -> new ArrayList<>()), keyExtractor);
    }

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        return lookupProvider.thenCompose(provider -> {
            builders.clear();
            addTags(provider);
            List<CompletableFuture<?>> writes = new ArrayList<>();
            // Values are written without checking that they exist in the registry; Minecraft's
            // tags provider fails the run on references it cannot find.
            builders.forEach((tag, values) -> {
                JsonArray array = new JsonArray();
                values.forEach(v -> array.add(new JsonPrimitive(v.toString())));
                JsonObject json = new JsonObject();
                json.add("values", array);
                writes.add(DataProvider.saveStable(output, json, pathProvider.json(tag)));
            });
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        });
    }

    @Override
    public String getName() {
        return "Tags for " + registryKey.location() + " mod id " + modId;
    }

    public static class IntrinsicTagAppender<T> {
        private final List<Identifier> values;
        private final Function<T, ResourceKey<T>> keyExtractor;

        IntrinsicTagAppender(List<Identifier> values, Function<T, ResourceKey<T>> keyExtractor) {
            this.values = values;
            this.keyExtractor = keyExtractor;
        }

        public IntrinsicTagAppender<T> add(T value) {
            Identifier id = keyExtractor.apply(value).location();
            if (!values.contains(id)) {
                values.add(id);
            }
            return this;
        }
    }
}
