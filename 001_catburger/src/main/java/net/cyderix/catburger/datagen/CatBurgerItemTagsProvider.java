package net.cyderix.catburger.datagen;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.IntrinsicHolderTagsProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.cyderix.catburger.init.CatBurgerItems;
import net.cyderix.catburger.item.FollowerItem;

import org.jetbrains.annotations.Nullable;

public class CatBurgerItemTagsProvider extends IntrinsicHolderTagsProvider<Item> {
    /**
     * Must match the "head" slot registered by the Curios data provider, or tagged items fit no
     * slot.
     */
    private static final TagKey<Item> CURIOS_HEAD = ItemTags.create(ResourceLocation.fromNamespaceAndPath("curios", "head"));

    public CatBurgerItemTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, @Nullable ExistingFileHelper existingFileHelper) {
        // orElseThrow stops generation for an item the lookup cannot resolve, rather than writing
        // a tag without it.
        super(output, Registries.f_256913_, lookupProvider, e -> BuiltInRegistries.f_257033_.m_7854_(e).orElseThrow(), "catburger", existingFileHelper);
    }

    @Override
    protected void m_6577_(HolderLookup.Provider provider) {
        IntrinsicHolderTagsProvider.IntrinsicTagAppender<Item> curiosHead = this.m_206424_(CURIOS_HEAD);
        // Every registered FollowerItem is tagged, so a new follower item needs no change here.
        CatBurgerItems.ITEMS.getEntries().stream().map(Supplier::get).filter(i -> i instanceof FollowerItem).forEach(curiosHead::m_255245_);
    }
}
