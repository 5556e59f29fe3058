// Stand-in for NeoForge's ItemModelBuilder (the host is not served here): an item model being built.
package net.neoforged.neoforge.client.model.generators;

import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public class ItemModelBuilder extends ModelBuilder<ItemModelBuilder> {
    public ItemModelBuilder(Identifier outputLocation, ExistingFileHelper existingFileHelper) {
        super(outputLocation, existingFileHelper);
    }
}
