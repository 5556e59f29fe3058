/*
 * Builds item models during data generation: each registered FollowerItem gets a composite model
 * that wraps its own hand-made geometry model under one extra display transform, and the config
 * card gets a flat generated model.
 */
package net.cyderix.catburger.datagen;

import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.neoforged.neoforge.client.model.generators.ItemModelBuilder;
import net.neoforged.neoforge.client.model.generators.ItemModelProvider;
import net.neoforged.neoforge.client.model.generators.loaders.CompositeModelBuilder;
import net.cyderix.catburger.init.CatBurgerItems;
import net.cyderix.catburger.item.FollowerItem;

public class CatBurgerItemModelProvider extends ItemModelProvider {
    public CatBurgerItemModelProvider(PackOutput output) {
        super(output, "catburger");
    }

    @Override
    protected void registerModels() {
        // Only FollowerItem entries get this composite model. Each one's geometry model must
        // already exist at item/follower/<id>, or getExistingFile fails generation.
        CatBurgerItems.ITEMS.getEntries().stream().filter(e -> e.get() instanceof FollowerItem).forEach(item -> {
            String path = item.getId().getPath();
            // modLoc puts the path in the catburger namespace, so an item with path x points at
            // catburger:item/follower/x.
            Identifier model = modLoc("item/follower/" + path);
            // The builder is named by the bare registry path, so the output is the item's own
            // model, which then wraps the geometry file. Only the first-person right-hand pose is
            // set: a 142-degree turn around Y, a shift of 2 and 3.5, and scale 0.4. Every other
            // display context keeps the transforms inherited from the block/block parent.
            this.getBuilder(path)
                .parent(this.getExistingFile(this.mcLoc("block/block")))
                .customLoader(CompositeModelBuilder::begin)
                .child("geometry", new ItemModelBuilder(model, this.existingFileHelper).parent(this.getExistingFile(model)))
                .end()
                .transforms()
                .transform(ItemDisplayContext.FIRST_PERSON_RIGHT_HAND)
                .rotation(0, 142, 0)
                .translation(2, 3.5f, 0)
                .scale(0.4f)
                .end()
                .end();
        });
        // The config card gets a plain generated item model instead.
        this.basicItem(CatBurgerItems.FOLLOWER_CONFIG_CARD.get());
    }
}
