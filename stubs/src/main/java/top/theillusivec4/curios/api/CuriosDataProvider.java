// Stand-in for Curios' CuriosDataProvider (Curios is not served here): writes data/<modid>/curios/entities/*.json.
package top.theillusivec4.curios.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;

/**
 * Only entity files are written here, while Curios' provider can also generate slot definitions
 * under curios/slots.
 */
public abstract class CuriosDataProvider implements DataProvider {
    private final String modId;
    private final PackOutput.PathProvider entitiesPath;
    private final CompletableFuture<HolderLookup.Provider> registries;
    private final Map<String, Entities> entities = new LinkedHashMap<>();

    public CuriosDataProvider(String modId, PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        this.modId = modId;
        this.entitiesPath = output.createPathProvider(PackOutput.Target.DATA_PACK, "curios/entities");
        this.registries = registries;
    }

    public abstract void generate(HolderLookup.Provider registries);

    public Entities createEntities(String id) {
        return entities.computeIfAbsent(id, k -> new Entities());
    }

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        return registries.thenCompose(provider -> {
            entities.clear();
            generate(provider);
            List<CompletableFuture<?>> writes = new ArrayList<>();
            entities.forEach((id, e) -> writes.add(DataProvider.saveStable(output, e.toJson(),
                    entitiesPath.json(Identifier.fromNamespaceAndPath(modId, id)))));
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        });
    }

    @Override
    public String getName() {
        return "Curios for " + modId;
    }

    public static class Entities {
        private final Set<String> entities = new LinkedHashSet<>();
        private final Set<String> slots = new LinkedHashSet<>();

        public Entities addPlayer() {
            entities.add("minecraft:player");
            return this;
        }

        public Entities addSlots(String... slots) {
            this.slots.addAll(List.of(slots));
            return this;
        }

        JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.add("entities", array(entities));
            json.add("slots", array(slots));
            return json;
        }

        private static JsonArray array(Set<String> values) {
            JsonArray array = new JsonArray();
            values.forEach(v -> array.add(new JsonPrimitive(v)));
            return array;
        }
    }
}
