package net.cyderix.catburger.datagen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraftforge.common.data.ExistingFileHelper;

import top.theillusivec4.curios.api.CuriosDataProvider;

public class CatBurgerCuriosDataProvider extends CuriosDataProvider {
    public CatBurgerCuriosDataProvider(PackOutput output, ExistingFileHelper fileHelper, CompletableFuture<HolderLookup.Provider> registries) {
        super("catburger", output, fileHelper, registries);
    }

    @Override
    public void generate(HolderLookup.Provider registries, ExistingFileHelper fileHelper) {
        // Gives players a "head" curio slot; the item tags provider puts every FollowerItem in the
        // matching curios:head tag.
        this.createEntities("head").addPlayer().addSlots("head");
    }
}
