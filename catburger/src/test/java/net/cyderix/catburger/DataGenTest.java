/*
 * Runs the data generation once into a temporary folder and reads the JSON back. It checks the
 * recipes, the recipe unlock advancement, the Curios tag and slot assignment, the item models, and
 * the three language files, which must share one key set. It also requires the checked-in
 * src/generated/resources to match this run file for file. Finally, it shows that a translation
 * key added twice makes a generator run throw without writing the language file. The @BeforeAll
 * run and its output folder are shared by every test that reads JSON.
 */
package net.cyderix.catburger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.cyderix.catburger.datagen.CatBurgerLanguageProvider;
import net.minecraft.data.DataGenerator;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The data run as the example starts it: the mod's providers write their JSON, read back here. */
class DataGenTest {
    @TempDir
    static Path temp;
    private static StandInHost host;
    private static Path out;

    @BeforeAll
    static void runData() {
        host = StandInHost.boot(Dist.CLIENT, Path.of("target", "run-data").toAbsolutePath(), line -> { }, "curios");
        out = temp.resolve("generated");
        // The whole data run happens here, and every test reading through json sees this one
        // output.
        host.runData(out);
    }

    private static JsonObject json(String path) {
        try {
            // A missing or unreadable file surfaces as an UncheckedIOException and fails the test.
            return new JsonParser().parse(Files.readString(out.resolve(path))).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Builds the expected JsonArray, since JsonArray equality compares elements in order.
     */
    private static JsonArray array(String... values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(new JsonPrimitive(value));
        }
        return array;
    }

    @Test
    void writesRecipesTagsCuriosSlotsAndItemModels() {
        // The cat burger is cut from a totem of undying on the stonecutter, and the card is made
        // from bread.
        JsonObject burger = json("data/catburger/recipe/cat_burger.json");
        assertEquals("minecraft:stonecutting", burger.get("type").getAsString());
        assertEquals("minecraft:totem_of_undying", burger.get("ingredient").getAsString());
        assertEquals("catburger:cat_burger", burger.getAsJsonObject("result").get("id").getAsString());
        JsonObject card = json("data/catburger/recipe/follower_config_card.json");
        assertEquals("minecraft:bread", card.get("ingredient").getAsString());
        assertEquals("catburger:follower_config_card", card.getAsJsonObject("result").get("id").getAsString());
        // Blub's recipe is unlocked by the advancement that fires when a totem enters the
        // inventory.
        JsonObject unlock = json("data/catburger/advancement/recipes/misc/blub.json");
        JsonObject hasTotem = unlock.getAsJsonObject("criteria").getAsJsonObject("has_totem");
        assertEquals("minecraft:inventory_changed", hasTotem.get("trigger").getAsString());
        assertEquals("minecraft:totem_of_undying", hasTotem.getAsJsonObject("conditions").getAsJsonArray("items")
                .get(0).getAsJsonObject().get("items").getAsString());
        assertEquals(array("catburger:blub"), unlock.getAsJsonObject("rewards").getAsJsonArray("recipes"));

        // Both followers are tagged for the Curios head slot, cat burger before blub, and players
        // are given that slot.
        assertEquals(array("catburger:cat_burger", "catburger:blub"), json("data/curios/tags/item/head.json").getAsJsonArray("values"));
        JsonObject slots = json("data/catburger/curios/entities/head.json");
        assertEquals(array("minecraft:player"), slots.getAsJsonArray("entities"));
        assertEquals(array("head"), slots.getAsJsonArray("slots"));

        // The blub model wraps its geometry model in a composite and sets its own first-person
        // display, checked through one rotation and one scale component.
        JsonObject model = json("assets/catburger/models/item/blub.json");
        assertEquals("neoforge:composite", model.get("loader").getAsString());
        assertEquals("catburger:item/follower/blub", model.getAsJsonObject("children").getAsJsonObject("geometry").get("parent").getAsString());
        JsonObject firstPerson = model.getAsJsonObject("display").getAsJsonObject("firstperson_righthand");
        assertEquals(142.0, firstPerson.getAsJsonArray("rotation").get(1).getAsDouble());
        assertEquals(0.4, firstPerson.getAsJsonArray("scale").get(0).getAsDouble(), 1e-6);
        JsonObject cardModel = json("assets/catburger/models/item/follower_config_card.json");
        assertEquals("minecraft:item/generated", cardModel.get("parent").getAsString());
        assertEquals("catburger:item/follower_config_card", cardModel.getAsJsonObject("textures").get("layer0").getAsString());
    }

    @Test
    void theThreeLanguageFilesHoldTheSameKeys() {
        // English is the reference set; each other locale must hold exactly the same keys, no more
        // and no fewer.
        Set<String> english = keys("en_us");
        assertTrue(english.contains("item.catburger.cat_burger"));
        assertEquals("Cat Burger", json("assets/catburger/lang/en_us.json").get("item.catburger.cat_burger").getAsString());
        for (String locale : List.of("zh_cn", "ja_jp")) {
            assertEquals(english, keys(locale), locale);
        }
    }

    @Test
    void theShippedGeneratedResourcesAreThisRunsOutput() {
        // Compares relative paths and file text, so a generated file that is added, removed or
        // edited without updating the shipped copy fails here.
        assertEquals(files(Path.of("src", "generated", "resources")), files(out));
    }

    @Test
    void aTranslationKeyAddedTwiceFailsTheRun() {
        // A separate generator writing into its own folder leaves the shared output untouched.
        Path folder = temp.resolve("duplicate");
        DataGenerator generator = new DataGenerator(folder);
        // The anonymous provider runs the normal translations and then calls English() once more,
        // so keys such as the creative tab's are added a second time.
        generator.addProvider(true, new CatBurgerLanguageProvider(generator.getPackOutput(), CatBurgerLanguageProvider.EN_US) {
            @Override
            protected void addTranslations() {
                super.addTranslations();
                English();
            }
        });
        // The duplicate is reported by its key, and no en_us.json is found in the folder
        // afterwards.
        IllegalStateException failure = assertThrows(IllegalStateException.class, generator::run);
        assertTrue(failure.getMessage().contains("creativetab.catburger.catburger_tab"), failure.getMessage());
        assertFalse(Files.exists(folder.resolve("assets/catburger/lang/en_us.json")));
    }

    private static Set<String> keys(String locale) {
        // Only the keys of the locale's language file; the values are ignored.
        return json("assets/catburger/lang/" + locale + ".json").entrySet().stream().map(Map.Entry::getKey).collect(Collectors.toSet());
    }

    /** Every file under the folder: its relative path and its text. */
    private static Map<String, String> files(Path root) {
        // Files.walk holds the directory open until its stream is closed, hence
        // try-with-resources.
        try (Stream<Path> walk = Files.walk(root)) {
            return walk.filter(Files::isRegularFile).collect(Collectors.toMap(
                    file -> root.relativize(file).toString().replace('\\', '/'), file -> {
                        try {
                            return Files.readString(file);
                        } catch (IOException e) {
                            throw new UncheckedIOException(e);
                        }
                    }, (a, b) -> a, TreeMap::new));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
