/*
 * Generates Curios slot data under the catburger namespace when data generation runs.
 */
package net.cyderix.catburger.datagen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;

import top.theillusivec4.curios.api.CuriosDataProvider;

public class CatBurgerCuriosDataProvider extends CuriosDataProvider {
    public CatBurgerCuriosDataProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        super("catburger", output, registries);
    }

    @Override
    public void generate(HolderLookup.Provider registries) {
        // The string given to createEntities names this entity entry, addPlayer makes it apply to
        // players, and addSlots grants them the head slot.
        this.createEntities("head").addPlayer().addSlots("head");
    }
}
