// Stand-in for Minecraft's RecipeProvider (the host is not served here): builds recipes; its Runner writes them as JSON.
package net.minecraft.data.recipes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.ItemLike;

public abstract class RecipeProvider {
    protected final HolderLookup.Provider registries;
    protected final RecipeOutput output;

    protected RecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
        this.registries = registries;
        this.output = output;
    }

    protected abstract void buildRecipes();

    protected Criterion<InventoryChangeTrigger.TriggerInstance> has(ItemLike item) {
        return InventoryChangeTrigger.TriggerInstance.hasItems(item);
    }

    public abstract static class Runner implements DataProvider {
        private final PackOutput.PathProvider recipePaths;
        private final PackOutput.PathProvider advancementPaths;
        private final CompletableFuture<HolderLookup.Provider> registries;

        protected Runner(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
            this.recipePaths = output.createPathProvider(PackOutput.Target.DATA_PACK, "recipe");
            this.advancementPaths = output.createPathProvider(PackOutput.Target.DATA_PACK, "advancement");
            this.registries = registries;
        }

        protected abstract RecipeProvider createRecipeProvider(HolderLookup.Provider registries, RecipeOutput output);

        @Override
        public CompletableFuture<?> run(CachedOutput cache) {
            return registries.thenCompose(provider -> {
                Set<Identifier> ids = new HashSet<>();
                List<CompletableFuture<?>> writes = new ArrayList<>();
                // The output takes finished JSON here; Minecraft's RecipeOutput receives recipe
                // objects to encode with codecs, and the advancement may be null there, in which
                // case no advancement file is written.
                createRecipeProvider(provider, (id, recipe, advancementId, advancement) -> {
                    if (!ids.add(id)) {
                        throw new IllegalStateException("Duplicate recipe " + id);
                    }
                    writes.add(DataProvider.saveStable(cache, recipe, recipePaths.json(id)));
                    writes.add(DataProvider.saveStable(cache, advancement, advancementPaths.json(advancementId)));
                }).buildRecipes();
                return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
            });
        }
    }

    static JsonObject unlockAdvancement(Identifier recipeId, Map<String, Criterion<?>> criteria) {
        JsonObject all = new JsonObject();
        JsonArray anyOf = new JsonArray();
        JsonObject unlocked = new JsonObject();
        unlocked.addProperty("recipe", recipeId.toString());
        JsonObject hasRecipe = new JsonObject();
        hasRecipe.addProperty("trigger", "minecraft:recipe_unlocked");
        hasRecipe.add("conditions", unlocked);
        all.add("has_the_recipe", hasRecipe);
        anyOf.add(new JsonPrimitive("has_the_recipe"));
        criteria.forEach((name, criterion) -> {
            all.add(name, criterion.serializeToJson());
            anyOf.add(new JsonPrimitive(name));
        });
        JsonArray requirements = new JsonArray();
        requirements.add(anyOf);
        JsonArray recipes = new JsonArray();
        recipes.add(new JsonPrimitive(recipeId.toString()));
        JsonObject rewards = new JsonObject();
        rewards.add("recipes", recipes);
        JsonObject json = new JsonObject();
        json.addProperty("parent", "minecraft:recipes/root");
        json.add("criteria", all);
        json.add("requirements", requirements);
        json.add("rewards", rewards);
        return json;
    }
}
