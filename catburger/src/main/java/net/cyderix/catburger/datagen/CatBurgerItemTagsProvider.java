/*
 * Generates the curios:head item tag and fills it with every registered catburger item that is a
 * FollowerItem, which lets those items go in the Curios head slot.
 */
package net.cyderix.catburger.datagen;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.IntrinsicHolderTagsProvider;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.cyderix.catburger.init.CatBurgerItems;
import net.cyderix.catburger.item.FollowerItem;

public class CatBurgerItemTagsProvider extends IntrinsicHolderTagsProvider<Item> {
    /**
     * The tag is in the curios namespace, so its file is written under curios tags rather than
     * catburger's.
     */
    private static final TagKey<Item> CURIOS_HEAD = ItemTags.create(Identifier.fromNamespaceAndPath("curios", "head"));

    public CatBurgerItemTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider) {
        // Maps each item to its registry key, and orElseThrow fails generation for an item that is
        // missing from the item registry.
        super(output, Registries.ITEM, lookupProvider, e -> BuiltInRegistries.ITEM.getResourceKey(e).orElseThrow(), "catburger");
    }

    @Override
    protected void addTags(HolderLookup.Provider provider) {
        IntrinsicHolderTagsProvider.IntrinsicTagAppender<Item> curiosHead = this.tag(CURIOS_HEAD);
        // Each entry is resolved with get, so registration must be complete before addTags runs;
        // items of any other class are skipped.
        CatBurgerItems.ITEMS.getEntries().stream().map(Supplier::get).filter(i -> i instanceof FollowerItem).forEach(curiosHead::add);
    }
}
