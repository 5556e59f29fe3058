/*
 * Boots a client with cloth_config and touhou_little_maid loaded, opens the mod's config screen
 * through the mod list and drives the Cloth Config entries directly: reading labels, defaults and
 * tooltips, setting values, saving, and checking which categories are locked. The helpers find
 * categories and entries by their displayed English text, so that text is part of what each test
 * depends on. A listener on the mod's event bus appends the file name of each reloading event to
 * EVENTS, which the save test clears and then compares. All tests share one host and a world named
 * cloth; the lock test stops and restarts that world and leaves it running when it returns.
 */
package net.cyderix.catburger;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import me.shedaniel.clothconfig2.gui.entries.SubCategoryListEntry;
import net.cyderix.catburger.config.CatBurgerClientConfig;
import net.cyderix.catburger.config.EntityDataFallback;
import net.cyderix.catburger.init.CatBurgerItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.loading.StandInHost;
import net.neoforged.neoforge.client.gui.ModListScreen;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Cloth Config screen that client setup registers when cloth_config (and touhou_little_maid) are loaded. */
class ClothConfigScreenTest {
    /**
     * A run directory of its own, so the files deleted and read here are not shared with the other
     * test classes.
     */
    static final Path DIR = Path.of("target", "run-cloth-config").toAbsolutePath();
    /**
     * Filled by the listener registered in boot, in the order reloading events are posted, and
     * read by the save test.
     */
    static final List<String> EVENTS = new ArrayList<>();
    static StandInHost host;

    @BeforeAll
    static void boot() throws IOException {
        // Files left from an earlier run are deleted first, so the defaults load fresh and the
        // saved values checked later come only from this run.
        Files.deleteIfExists(DIR.resolve("config/catburger-client.toml"));
        Files.deleteIfExists(DIR.resolve("saves/cloth/serverconfig/catburger-server.toml"));
        host = StandInHost.boot(Dist.CLIENT, DIR, line -> { }, "cloth_config", "touhou_little_maid");
        // The listener stays for the whole class; the save test clears EVENTS right before saving,
        // so only events from that save are compared.
        ModList.get().getModContainerById("catburger").orElseThrow().getEventBus()
                .addListener(ModConfigEvent.Reloading.class, event -> EVENTS.add(event.getConfig().getFileName()));
        host.startWorld("cloth");
    }

    static ClothConfigScreen open() {
        // Each call builds a new screen from the current config and world state; the instance
        // check fails if the mod's screen factory returns anything other than a Cloth Config
        // screen.
        return assertInstanceOf(ClothConfigScreen.class, new ModListScreen(null).displayModConfig("catburger"));
    }

    static List<AbstractConfigListEntry<?>> category(ClothConfigScreen screen, String title) {
        // Matches a category by its displayed title; findFirst().orElseThrow() throws
        // NoSuchElementException when no category has that title.
        return screen.getCategorizedEntries().entrySet().stream().filter(e -> e.getKey().getString().equals(title)).findFirst().orElseThrow().getValue();
    }

    /** The entry reached through these field names: groups, then the entry. */
    @SuppressWarnings("unchecked")
    static <T> AbstractConfigListEntry<T> entry(List<AbstractConfigListEntry<?>> entries, String... names) {
        // For names "Followers", "Jelly Bunny", "Effect List", each name is searched in the
        // entries of the group found before it; a non-group entry leaves an empty list, so any
        // further name after it fails with an AssertionError carrying that name.
        AbstractConfigListEntry<?> found = null;
        for (String name : names) {
            found = entries.stream().filter(e -> e.getFieldName().getString().equals(name)).findFirst().orElseThrow(() -> new AssertionError(name));
            entries = found instanceof SubCategoryListEntry group ? group.getValue() : List.of();
        }
        // The cast to the caller's T is unchecked, so a wrong type only surfaces when the entry's
        // value is used.
        return (AbstractConfigListEntry<T>) found;
    }

    static List<String> texts(List<AbstractConfigListEntry<?>> entries) {
        // Used on locked categories, whose single entry shows the lock reason as its value text.
        return entries.stream().map(e -> e.getValueText().getString()).toList();
    }

    @Test
    void clothScreenHasBothCategoriesBuiltFromTheSpecs() {
        ClothConfigScreen screen = open();
        assertEquals("Cat Burger Configuration", screen.getTitle().getString());
        // The keys are compared as an ordered list, so this also checks that Client comes before
        // World.
        assertEquals(List.of("Client", "World"), screen.getCategorizedEntries().keySet().stream().map(Component::getString).toList());

        List<AbstractConfigListEntry<?>> client = category(screen, "Client");
        AbstractConfigListEntry<EntityDataFallback> fallback = entry(client, "Entity Data Fallback");
        assertEquals("Local Values", fallback.getValueText().getString());
        assertEquals(Optional.of(EntityDataFallback.LOCAL), fallback.getDefaultValue());
        assertEquals("Where creatures without their own render settings take values from", fallback.getTooltip().orElseThrow()[0].getString());
        // The nested group starts collapsed; the cast goes through Object because the helper's
        // return type is not related to SubCategoryListEntry.
        assertFalse(((SubCategoryListEntry) (Object) entry(client, "Multiple Followers", "Formation Mode")).isExpanded());

        List<AbstractConfigListEntry<?>> server = category(screen, "World");
        // Five names walk four nested groups down to the list entry, whose default holds two
        // effect|duration|amplifier strings.
        AbstractConfigListEntry<List<String>> effects = entry(server, "Followers", "Jelly Bunny", "Death Protection Effect", "Range Effects", "Effect List");
        assertEquals(List.of("minecraft:weakness|100|0", "minecraft:slowness|200|0"), effects.getValue());
        assertEquals(Optional.empty(), effects.getError());
        // The duration -1 in the second string makes the list report the format error, while the
        // default list just checked reported none.
        effects.setValue(List.of("minecraft:weakness|100|0", "minecraft:weakness|-1|0"));
        assertEquals("Invalid entry, format must be effect|duration|amplifier", effects.getError().orElseThrow().getString());
    }

    @Test
    void savingWritesSpecsAndFilesAndPostsReloading() throws IOException {
        ClothConfigScreen screen = open();
        List<AbstractConfigListEntry<?>> client = category(screen, "Client");
        List<AbstractConfigListEntry<?>> server = category(screen, "World");
        // These calls only change the entries; nothing reaches the specs or the files until
        // saveAll runs.
        entry(client, "Scale and Offset", "Render Scale").setValue(1.5);
        entry(server, "Death Protection Cooldown", "Cooldown Duration").setValue(100);
        entry(server, "Followers", "Jelly Bunny", "Tick Effects", "Effect List").setValue(List.of("minecraft:speed|60|0"));
        EVENTS.clear();
        // One save covers both categories; the event list afterwards shows the client file and
        // then the server file, each reloaded once.
        screen.saveAll();

        assertEquals(1.5, CatBurgerClientConfig.RENDER_SCALE.get());
        assertTrue(Files.readString(DIR.resolve("config/catburger-client.toml")).contains("renderScale = 1.5"));
        String file = Files.readString(DIR.resolve("saves/cloth/serverconfig/catburger-server.toml"));
        // The file text is passed as the failure message, so a mismatch shows what was actually
        // written.
        assertTrue(file.contains("cooldownDuration = 100") && file.contains("effects = [\"minecraft:speed|60|0\"]"), file);
        assertEquals(List.of("catburger-client.toml", "catburger-server.toml"), EVENTS);
        // The reloading event rebuilt the effect lines from the saved values.
        assertTrue(ConfigFilesTest.tooltip(new ItemStack(CatBurgerItems.CAT_BURGER.get()), true).contains(ConfigFilesTest.D + "Death protection cooldown: 5 seconds"));
        // The card's help names the maid compat, as touhou_little_maid is loaded.
        assertTrue(ConfigFilesTest.tooltip(new ItemStack(CatBurgerItems.FOLLOWER_CONFIG_CARD.get()), true).contains(ConfigFilesTest.D
                + "Death protection does not apply when wearing followers on other creatures; Touhou Little Maid has already adapted to this"));
    }

    @Test
    void lockedCategoriesShowOnlyTheirReason() {
        // Kept to swap the client's server fields and put them back in the remote-server case
        // below.
        Minecraft minecraft = Minecraft.getInstance();
        // With no world open, the World category holds only its reason entry, while Client still
        // lists more than one entry.
        host.stopWorld();
        assertEquals(List.of("Can only be edited after loading a world"), texts(category(open(), "World")));
        assertTrue(category(open(), "Client").size() > 1);

        host.startWorld("cloth");
        // The integrated server is saved before it is cleared; with it null and a current server
        // set, the client looks connected to a remote server.
        IntegratedServer integrated = minecraft.getSingleplayerServer();
        // On a remote server (whose server config the client holds) the category is the server's.
        minecraft.setSingleplayerServer(null);
        minecraft.setCurrentServer(new ServerData("Remote", "example.org"));
        try {
            assertEquals(List.of("Decided by the server, cannot be changed while online"), texts(category(open(), "World")));
        } finally {
            // Restoring in finally puts the integrated world back even when the assertion fails,
            // so the LAN case and later tests still have it.
            minecraft.setCurrentServer(null);
            minecraft.setSingleplayerServer(integrated);
        }
        // Publishing on port 25565 locks the category again; the world is then stopped and started
        // in finally, so later tests get a freshly started world.
        integrated.publishServer(25565);
        try {
            assertEquals(List.of("Cannot be edited while the world is open to LAN"), texts(category(open(), "World")));
        } finally {
            host.stopWorld();
            host.startWorld("cloth");
        }
    }
}
