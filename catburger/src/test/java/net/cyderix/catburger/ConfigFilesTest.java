/*
 * Boots a client host over a prepared server config file and checks that the mod's client and
 * server config files are created or corrected on load, that reloads fire events and rebuild the
 * cached tooltip text, that the mod list opens NeoForge's configuration screen, and how each
 * item's tooltip branches on config values. The first test carries @Order(1), so it runs before
 * the unannotated tests and sees the files as they were loaded at boot. The other tests change
 * server values through editServer, and those values persist from test to test because all tests
 * share the static config state. The event listeners record into EVENTS, which the reload test
 * clears and reads.
 */
package net.cyderix.catburger;

import static net.cyderix.catburger.config.CatBurgerServerConfig.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.cyderix.catburger.config.CatBurgerClientConfig;
import net.cyderix.catburger.config.FollowerConfigMode;
import net.cyderix.catburger.init.CatBurgerItems;
import net.cyderix.catburger.util.FollowerConfigCardData;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.loading.StandInHost;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.ModListScreen;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Config files and their events, NeoForge's config screen and the items' tooltips (cloth_config not loaded). */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ConfigFilesTest {
    /**
     * Every run writes under target/run-config-files. The server file sits in the world's
     * serverconfig folder, so it is read when the world named config_files starts.
     */
    static final Path DIR = Path.of("target", "run-config-files").toAbsolutePath();
    static final Path SERVER_FILE = DIR.resolve("saves/config_files/serverconfig/catburger-server.toml");
    /**
     * Prefix expected on each detail line that a shifted tooltip adds.
     */
    static final String D = "\u00a0\u2022\u00a0";
    static final List<String> EVENTS = new ArrayList<>();
    static ModConfig server;
    static ItemStack cat;
    static ItemStack blub;

    @BeforeAll
    static void boot() throws IOException {
        // Removing an old client file makes the host write it fresh, so the first test checks
        // generated defaults and comments rather than a leftover from an earlier run.
        Files.deleteIfExists(DIR.resolve("config/catburger-client.toml"));
        Files.createDirectories(SERVER_FILE.getParent());
        // Written before the world starts: a limit of 0 and four effect entries, of which loading
        // keeps only the first, so loading has something to correct.
        Files.writeString(SERVER_FILE, "[Followers.CatBurger.TickEffects]\nfoodLevelRestorationLimit = 0\n[Followers.Blub.TickEffects]\n"
                + "effects = [\"minecraft:speed|100|1\", \"minecraft:nope|100|0\", \"minecraft:haste|0|0\", \"minecraft:haste|20|0|\"]\n");
        // The log sink drops every line.
        StandInHost host = StandInHost.boot(Dist.CLIENT, DIR, line -> { });
        IEventBus bus = ModList.get().getModContainerById("catburger").orElseThrow().getEventBus();
        // Listeners are added after boot but before startWorld, so the server config, which loads
        // with the world, reports its Loading event here.
        bus.addListener(ModConfigEvent.Loading.class, event -> EVENTS.add("Loading " + event.getConfig().getFileName()));
        bus.addListener(ModConfigEvent.Reloading.class, event -> EVENTS.add("Reloading " + event.getConfig().getFileName()));
        host.startWorld("config_files");
        // Picks the mod's own server config out of every mod's server configs; editServer and the
        // reload test save and reload this instance.
        server = ConfigTracker.INSTANCE.configSets().get(ModConfig.Type.SERVER).stream().filter(c -> c.getModId().equals("catburger")).findFirst().orElseThrow();
        cat = new ItemStack(CatBurgerItems.CAT_BURGER.get());
        blub = new ItemStack(CatBurgerItems.BLUB.get());
    }

    /** Edits the server config file (through its values, then saved) and lets the host reload it. */
    static void editServer(Runnable edits) {
        // Values are set first, then save writes them to the file, and the reload fires the
        // Reloading event that rebuilds the tooltip lines; setting values alone would leave the
        // cached text stale, as the reload test shows.
        edits.run();
        server.save();
        ConfigTracker.INSTANCE.reloadConfig(server);
    }

    static List<String> tooltip(ItemStack stack, boolean shift) {
        // Shift state is global, so it is set only for this one call and reset afterwards;
        // otherwise a later call asking for the short tooltip would get the details.
        Screen.setShiftDown(shift);
        List<String> lines = stack.getTooltipLines(StandInHost.get().server().overworld(), TooltipFlag.NORMAL).stream().map(Component::getString).toList();
        Screen.setShiftDown(false);
        return lines;
    }

    @Test
    @Order(1)
    void filesLoadWithDefaultsCorrectionAndEvents() throws IOException {
        // The client file was deleted in boot, so its comment and default renderScale show the
        // host regenerated it.
        String client = Files.readString(DIR.resolve("config/catburger-client.toml"));
        assertTrue(client.contains("#Size and position of the follower") && client.contains("renderScale = 0.5"), client);
        assertEquals(0.5, CatBurgerClientConfig.RENDER_SCALE.get());

        assertTrue(EVENTS.contains("Loading catburger-server.toml"), EVENTS.toString());
        // The 0 written before boot was raised to 1 and the three other effect entries were
        // removed, and both corrections were written back to the file along with the spec's
        // comments.
        assertEquals(1, FOOD_LEVEL_RESTORATION_LIMIT.get());
        assertEquals(List.of("minecraft:speed|100|1"), BLUB_TICK_EFFECTS.get());
        String file = Files.readString(SERVER_FILE);
        assertTrue(file.contains("foodLevelRestorationLimit = 1") && file.contains("effects = [\"minecraft:speed|100|1\"]")
                && file.contains("#Effects applied to nearby mobs when death protection triggers"), file);
    }

    @Test
    void fileEditedOnDiskIsReloadedAndRebuildsEffectLines() throws IOException {
        // 200 ticks at 20 ticks per second shows as 10 seconds.
        editServer(() -> COOLDOWN_DURATION.set(200));
        assertTrue(tooltip(cat, true).contains(D + "Death protection cooldown: 10 seconds"));
        // Only the file text is edited, with no value set through the spec, so the reload must
        // read the disk: -5 is corrected to 0 and the tooltip shows 0 seconds.
        Files.writeString(SERVER_FILE, Files.readString(SERVER_FILE).replace("cooldownDuration = 200", "cooldownDuration = -5"));
        EVENTS.clear();
        ConfigTracker.INSTANCE.reloadConfig(server);
        assertEquals(List.of("Reloading catburger-server.toml"), EVENTS);
        assertEquals(0, COOLDOWN_DURATION.get());
        assertTrue(tooltip(cat, true).contains(D + "Death protection cooldown: 0 seconds"));
        // Built once: a value changed without a config event leaves the cached lines as they were.
        COOLDOWN_DURATION.set(400);
        assertTrue(tooltip(cat, true).contains(D + "Death protection cooldown: 0 seconds"));
    }

    @Test
    void modListOpensNeoForgesConfigurationScreen() {
        // With no other config screen present, the mod list returns NeoForge's own screen, listing
        // a client and a server section.
        ConfigurationScreen screen = assertInstanceOf(ConfigurationScreen.class, new ModListScreen(null).displayModConfig("catburger"));
        assertEquals(List.of("Client Settings", "Server Settings"), screen.getSections().stream().map(Component::getString).toList());
    }

    @Test
    void catBurgerTooltipBranches() {
        // Worked values: an interval of 30 ticks is 1.5 seconds, a cooldown of 36000 ticks is 1800
        // seconds, and 12.3456 is shown rounded to three decimals as 12.346%.
        editServer(() -> {
            FOOD_LEVEL_RESTORATION_INTERVAL.set(30);
            FOOD_LEVEL_RESTORATION_LIMIT.set(18);
            COOLDOWN_DURATION.set(36000);
            RESTORE_HEALTH_PERCENTAGE.set(12.3456);
        });
        // Without shift, only the name, the description and the hint appear.
        assertEquals(List.of("Cat Burger", "Meow!", "Hold [Shift] for details"), tooltip(cat, false));
        assertEquals(List.of("Cat Burger", "Meow!", "Hold [Shift] for details", D + "While worn, restores 1 food level every 1.5 seconds, up to 18",
                D + "On fatal damage, triggers death protection and restores health to 12.346% of max health, food level to 20 and saturation to 20",
                D + "Death protection cooldown: 1800 seconds", D + "Waking up from sleep resets the death protection cooldown"),
                tooltip(cat, true));
        // An interval of 0 reads as every tick, and a flat health value of 20 replaces the
        // percentage. Turning off the wake-up reset drops the last line, leaving three header
        // lines plus three details.
        editServer(() -> {
            FOOD_LEVEL_RESTORATION_INTERVAL.set(0);
            USE_HEALTH_PERCENTAGE.set(false);
            RESET_COOLDOWN_ON_WAKE_UP.set(false);
        });
        assertEquals(List.of(D + "While worn, restores 1 food level every tick, up to 18",
                D + "On fatal damage, triggers death protection and restores health to 20, food level to 20 and saturation to 20",
                D + "Death protection cooldown: 1800 seconds"), tooltip(cat, true).subList(3, 6));
        assertEquals(6, tooltip(cat, true).size());
        // With death protection off, its line and the cooldown line go, leaving the header and the
        // food line.
        editServer(() -> DEATH_PROTECTION_ENABLED.set(false));
        assertEquals(4, tooltip(cat, true).size());
    }

    @Test
    void blubTooltipBranches() {
        // Durations in ticks divided by 20 give 20 seconds for 400 and 1.5 seconds for 30. Only
        // other mobs are targeted, so the radius clause names the three excluded groups.
        editServer(() -> {
            BLUB_TICK_EFFECTS.set(List.of("minecraft:night_vision|400|0", "minecraft:speed|30|0"));
            targets(false, false, false, true);
        });
        List<String> lines = tooltip(blub, true);
        assertEquals(List.of("Jelly Bunny", "Blub!", "Hold [Shift] for details", D + "While worn, grants effect.minecraft.night_vision (20 seconds) every 5 seconds",
                D + "While worn, grants effect.minecraft.speed (1.5 seconds) every 5 seconds"), lines.subList(0, 5));
        // The weakness and slowness effects, the 10-block radius and the 5-second interval come
        // from values this test never sets.
        String health = D + "On fatal damage, triggers death protection and restores health to 100% of max health";
        String effects = "effect.minecraft.weakness (5 seconds), effect.minecraft.slowness (10 seconds)";
        assertEquals(health + ", applies " + effects + " to mobs within 10 blocks except yourself, players, tamed pets", lines.get(5));
        // With every group targeted, the clause needs no exclusions.
        editServer(() -> targets(true, true, true, true));
        assertEquals(health + ", applies " + effects + " to mobs within 10 blocks", tooltip(blub, true).get(5));
        // Targeting exactly players and pets lists them as the targets instead of naming
        // exclusions; an interval of 0 makes the tick effect read every tick.
        editServer(() -> {
            targets(false, true, true, false);
            BLUB_TICK_EFFECT_INTERVAL.set(0);
        });
        lines = tooltip(blub, true);
        assertEquals(D + "While worn, grants effect.minecraft.night_vision (20 seconds) every tick", lines.get(3));
        assertEquals(health + ", applies " + effects + " to players, tamed pets within 10 blocks", lines.get(5));
        // With no target group there is no applies clause, so the line ends after the health part.
        editServer(() -> targets(false, false, false, false));
        assertEquals(health, tooltip(blub, true).get(5));
        // With no tick effects and no death protection there are no details, so even the shift
        // hint is gone.
        editServer(() -> {
            BLUB_TICK_EFFECTS.set(List.of());
            BLUB_DEATH_PROTECTION_ENABLED.set(false);
        });
        assertEquals(List.of("Jelly Bunny", "Blub!"), tooltip(blub, true));
    }

    /**
     * Sets all four target flags in one call; callers run it inside editServer so the change is
     * saved and reloaded.
     */
    static void targets(boolean self, boolean players, boolean pets, boolean others) {
        BLUB_RADIUS_AFFECT_SELF.set(self);
        BLUB_RADIUS_AFFECT_PLAYERS.set(players);
        BLUB_RADIUS_AFFECT_PETS.set(pets);
        BLUB_RADIUS_AFFECT_OTHER_MOBS.set(others);
    }

    @Test
    void cardTooltipModeLineAndHelpLines() {
        // With pet config sync off, index 4 holds the wear-mode help line, and the shifted card
        // tooltip has 11 lines in all.
        editServer(() -> PET_CONFIG_SYNC_ENABLED.set(false));
        ItemStack card = new ItemStack(CatBurgerItems.FOLLOWER_CONFIG_CARD.get());
        // The stored mode is what the mode line under the title reports.
        FollowerConfigCardData.setMode(card, FollowerConfigMode.WEAR);
        assertEquals(List.of("Follower Config Card", "Current mode: Wear", "Hold [Shift] for details"), tooltip(card, false));
        List<String> lines = tooltip(card, true);
        assertEquals(D + "Death protection does not apply when wearing followers on other creatures", lines.get(4));
        assertEquals(11, lines.size());
        // Turning sync on replaces that same line with the sync-priority text.
        editServer(() -> PET_CONFIG_SYNC_ENABLED.set(true));
        assertEquals(D + "Pet config sync is enabled; settings on this card take priority over pet inheritance", tooltip(card, true).get(4));
    }
}
