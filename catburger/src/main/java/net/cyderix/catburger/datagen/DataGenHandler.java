/*
 * Registers every data generator for the client data-gathering run: recipes, item tags, Curios
 * data, item models and three language files, all writing into one shared pack output.
 */
package net.cyderix.catburger.datagen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.data.event.GatherDataEvent;

public class DataGenHandler {
    public static void handlerGatherDataClient(GatherDataEvent.Client event) {
        DataGenerator generator = event.getGenerator();
        PackOutput packOutput = generator.getPackOutput();
        // The registry lookup is still a future here, so providers needing registries receive it
        // unresolved and wait on it themselves.
        CompletableFuture<HolderLookup.Provider> lookupProvider = event.getLookupProvider();
        // The true flag makes each provider run in this pass.
        generator.addProvider(true, new CatBurgerRecipeProvider.Runner(packOutput, lookupProvider));
        generator.addProvider(true, new CatBurgerItemTagsProvider(packOutput, lookupProvider));
        generator.addProvider(true, new CatBurgerCuriosDataProvider(packOutput, lookupProvider));
        generator.addProvider(true, new CatBurgerItemModelProvider(packOutput));
        // Each call takes one locale code, producing one language file per locale.
        generator.addProvider(true, new CatBurgerLanguageProvider(packOutput, "en_us"));
        generator.addProvider(true, new CatBurgerLanguageProvider(packOutput, "zh_cn"));
        generator.addProvider(true, new CatBurgerLanguageProvider(packOutput, "ja_jp"));
    }
}
