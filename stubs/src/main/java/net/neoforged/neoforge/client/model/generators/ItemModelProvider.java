// Stand-in for NeoForge's ItemModelProvider (the host is not served here): writes assets/<ns>/models/item/*.json.
package net.neoforged.neoforge.client.model.generators;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class ItemModelProvider implements DataProvider {
    public static final String ITEM_FOLDER = "item";
    protected final String modid;
    protected final ExistingFileHelper existingFileHelper = new ExistingFileHelper();
    protected final Map<Identifier, ItemModelBuilder> generatedModels = new LinkedHashMap<>();
    private final PackOutput.PathProvider pathProvider;

    /**
     * NeoForge's ItemModelProvider takes an ExistingFileHelper as a third constructor argument.
     * This stub takes only the output and mod id, and uses the helper it creates itself, so every
     * builder and every existing-file check shares that one helper.
     */
    public ItemModelProvider(PackOutput output, String modid) {
        this.modid = modid;
        this.pathProvider = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "models");
    }

    protected abstract void registerModels();

    public ItemModelBuilder getBuilder(String path) {
        Identifier loc = path.contains(":") ? Identifier.parse(path) : Identifier.fromNamespaceAndPath(modid, path);
        Identifier outputLoc = loc.getPath().contains("/") ? loc
                : Identifier.fromNamespaceAndPath(loc.getNamespace(), ITEM_FOLDER + "/" + loc.getPath());
        existingFileHelper.trackGenerated(outputLoc, "models", ".json");
        return generatedModels.computeIfAbsent(outputLoc, l -> new ItemModelBuilder(l, existingFileHelper));
    }

    public Identifier modLoc(String name) {
        return Identifier.fromNamespaceAndPath(modid, name);
    }

    public Identifier mcLoc(String name) {
        return Identifier.fromNamespaceAndPath("minecraft", name);
    }

    public ModelFile.ExistingModelFile getExistingFile(Identifier path) {
        ModelFile.ExistingModelFile file = new ModelFile.ExistingModelFile(path, existingFileHelper);
        file.assertExistence();
        return file;
    }

    public ItemModelBuilder basicItem(Item item) {
        Identifier id = Objects.requireNonNull(BuiltInRegistries.ITEM.getKey(item));
        return getBuilder(id.toString())
                .parent(new ModelFile.UncheckedModelFile("item/generated"))
                .texture("layer0", Identifier.fromNamespaceAndPath(id.getNamespace(), "item/" + id.getPath()));
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        generatedModels.clear();
        registerModels();
        List<CompletableFuture<?>> writes = new ArrayList<>();
        generatedModels.forEach((loc, model) -> writes.add(DataProvider.saveStable(cache, model.toJson(), pathProvider.json(loc))));
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    @Override
    public String getName() {
        return "Item Models: " + modid;
    }
}
