package net.cyderix.catburger.datagen;

import java.util.function.Consumer;

import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.FinishedRecipe;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.SingleItemRecipeBuilder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.crafting.conditions.IConditionBuilder;
import net.cyderix.catburger.init.CatBurgerItems;
import net.cyderix.catburger.item.FollowerItem;

public class CatBurgerRecipeProvider extends RecipeProvider implements IConditionBuilder {
    public CatBurgerRecipeProvider(PackOutput output) {
        super(output);
    }

    @Override
    protected void m_245200_(Consumer<FinishedRecipe> recipeOutput) {
        // Built once and shared by every follower recipe, all made from the same ingredient.
        Ingredient totem = Ingredient.m_43929_(new ItemLike[]{Items.f_42747_});
        InventoryChangeTrigger.TriggerInstance hasTotem = m_125977_(Items.f_42747_);
        // One recipe per FollowerItem, with its id taken from the item's registry path, so each
        // follower gets a distinct id.
        CatBurgerItems.ITEMS.getEntries().stream().filter(e -> e.get() instanceof FollowerItem)
            .forEach(item ->
                SingleItemRecipeBuilder.m_245264_(totem, RecipeCategory.MISC, item.get())
                    .m_126132_("has_totem", hasTotem)
                    .m_126140_(recipeOutput, ResourceLocation.fromNamespaceAndPath("catburger", item.getId().m_135815_()))
            );
        // This id is written out by hand, so it must not equal any follower's path, or two recipes
        // would share one id.
        SingleItemRecipeBuilder.m_245264_(Ingredient.m_43929_(new ItemLike[]{Items.f_42406_}), RecipeCategory.MISC, CatBurgerItems.FOLLOWER_CONFIG_CARD.get())
            .m_126132_("has_bread", m_125977_(Items.f_42406_))
            .m_126140_(recipeOutput, ResourceLocation.fromNamespaceAndPath("catburger", "follower_config_card"));
    }
}
