// Stand-in for Minecraft's SingleItemRecipeBuilder (the host is not served here): stonecutting recipes as JSON.
package net.minecraft.data.recipes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.advancements.Criterion;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

/**
 * Unlike Minecraft's builder, this one has no group setter, so no recipe written here carries a
 * "group" field.
 */
public class SingleItemRecipeBuilder {
    private final String type;
    private final RecipeCategory category;
    private final Ingredient ingredient;
    private final Item result;
    private final int count;
    private final Map<String, Criterion<?>> criteria = new LinkedHashMap<>();

    private SingleItemRecipeBuilder(String type, RecipeCategory category, Ingredient ingredient, ItemLike result, int count) {
        this.type = type;
        this.category = category;
        this.ingredient = ingredient;
        this.result = result.asItem();
        this.count = count;
    }

    public static SingleItemRecipeBuilder stonecutting(Ingredient ingredient, RecipeCategory category, ItemLike result) {
        return stonecutting(ingredient, category, result, 1);
    }

    public static SingleItemRecipeBuilder stonecutting(Ingredient ingredient, RecipeCategory category, ItemLike result, int count) {
        return new SingleItemRecipeBuilder("minecraft:stonecutting", category, ingredient, result, count);
    }

    public SingleItemRecipeBuilder unlockedBy(String name, Criterion<?> criterion) {
        criteria.put(name, criterion);
        return this;
    }

    public void save(RecipeOutput output, Identifier id) {
        if (criteria.isEmpty()) {
            throw new IllegalStateException("No way of obtaining recipe " + id);
        }
        JsonObject resultJson = new JsonObject();
        resultJson.addProperty("count", count);
        resultJson.addProperty("id", BuiltInRegistries.ITEM.getKey(result).toString());
        JsonObject recipe = new JsonObject();
        recipe.addProperty("type", type);
        recipe.add("ingredient", ingredientJson());
        recipe.add("result", resultJson);
        Identifier advancementId = Identifier.fromNamespaceAndPath(id.getNamespace(),
                "recipes/" + category.getFolderName() + "/" + id.getPath());
        output.accept(id, recipe, advancementId, RecipeProvider.unlockAdvancement(id, criteria));
    }

    private JsonElement ingredientJson() {
        List<String> ids = ingredient.items().stream().map(item -> BuiltInRegistries.ITEM.getKey(item).toString()).toList();
        if (ids.size() == 1) {
            return new JsonPrimitive(ids.get(0));
        }
        JsonArray array = new JsonArray();
        ids.forEach(s -> array.add(new JsonPrimitive(s)));
        return array;
    }
}
