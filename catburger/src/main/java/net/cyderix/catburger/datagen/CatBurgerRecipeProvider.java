/*
 * Generates stonecutter recipes: a totem of undying cuts into each catburger FollowerItem, and
 * bread cuts into the follower config card. Data generation registers the nested Runner, which
 * builds a provider for each run from the registries and output it receives.
 */
package net.cyderix.catburger.datagen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.SingleItemRecipeBuilder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.common.conditions.IConditionBuilder;
import net.cyderix.catburger.init.CatBurgerItems;
import net.cyderix.catburger.item.FollowerItem;

public class CatBurgerRecipeProvider extends RecipeProvider implements IConditionBuilder {
    protected CatBurgerRecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
        super(registries, output);
    }

    @Override
    protected void buildRecipes() {
        Ingredient totem = Ingredient.of(Items.TOTEM_OF_UNDYING);
        // One criterion is shared by all follower recipes, so each one unlocks once a totem is in
        // the player's inventory.
        Criterion<InventoryChangeTrigger.TriggerInstance> hasTotem = has(Items.TOTEM_OF_UNDYING);
        // The filter works on the deferred entry rather than the item, so getId is still available
        // to name each recipe after its item's registry path.
        CatBurgerItems.ITEMS.getEntries().stream().filter(e -> e.get() instanceof FollowerItem)
            .forEach(item ->
                SingleItemRecipeBuilder.stonecutting(totem, RecipeCategory.MISC, item.get())
                    .unlockedBy("has_totem", hasTotem)
                    .save(this.output, Identifier.fromNamespaceAndPath("catburger", item.getId().getPath()))
            );
        // One bread cuts into one config card, and the recipe unlocks once bread is held.
        SingleItemRecipeBuilder.stonecutting(Ingredient.of(Items.BREAD), RecipeCategory.MISC, CatBurgerItems.FOLLOWER_CONFIG_CARD.get())
            .unlockedBy("has_bread", has(Items.BREAD))
            .save(this.output, Identifier.fromNamespaceAndPath("catburger", "follower_config_card"));
    }

    public static class Runner extends RecipeProvider.Runner {
        public Runner(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
            super(output, registries);
        }

        @Override
        protected RecipeProvider createRecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
            return new CatBurgerRecipeProvider(registries, output);
        }

        @Override
        public String getName() {
            // This name shows in data generation logs and must differ from every other provider's
            // name, because the generator rejects duplicates.
            return "catburger recipes";
        }
    }
}
