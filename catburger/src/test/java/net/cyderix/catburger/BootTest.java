/*
 * Boots a client with its integrated server in target/run, starts a world if boot left none, runs
 * one tick, then checks through the game's own registries that the mod's items, data component
 * types, attachment types, network payloads, config specs and config screen exist under the
 * catburger namespace. Each registry check compares identity, so an equal but separate object
 * registered under the same name would fail it. The config checks read both the tracker's spec
 * lists and the files written into the game directory, so the server file check depends on the
 * world named boot_test.
 */
package net.cyderix.catburger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.cyderix.catburger.client.render.FollowerStateHolder;
import net.cyderix.catburger.config.CatBurgerClientConfig;
import net.cyderix.catburger.config.CatBurgerServerConfig;
import net.cyderix.catburger.init.CatBurgerAttachmentTypes;
import net.cyderix.catburger.init.CatBurgerDataComponents;
import net.cyderix.catburger.init.CatBurgerItems;
import net.cyderix.catburger.network.client.packet.ConfigCardFeedbackPacket;
import net.cyderix.catburger.network.client.packet.PlayerDeathPacket;
import net.cyderix.catburger.network.server.packet.SetConfigCardModePacket;
import net.cyderix.catburger.network.server.packet.SyncFollowerRenderDataPacket;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.StandInHost;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

/** Boots the mod as the example does (client with its integrated server) and checks what the mod registered. */
class BootTest {
    /**
     * Builds an identifier in the mod's namespace, so a lookup for "cat_burger" resolves
     * catburger:cat_burger.
     */
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("catburger", path);
    }

    @Test
    void bootRegistersTheModsContent() {
        // Made absolute so the file checks further down resolve against the same directory the
        // host was booted with.
        Path gameDir = Path.of("target", "run").toAbsolutePath();
        StandInHost host = StandInHost.boot(Dist.CLIENT, gameDir, line -> { });
        // A world is started only when boot left no server running; the server config file check
        // at the end expects this world's name, boot_test.
        if (host.server() == null) {
            host.startWorld("boot_test");
        }
        // One tick runs before anything is read, so the checks see state after the world has
        // ticked at least once.
        host.runTicks(1);

        // assertSame requires the registry to hold the very object the mod's holder returns, not
        // merely one that compares equal.
        assertSame(CatBurgerItems.FOLLOWER_CONFIG_CARD.get(), BuiltInRegistries.ITEM.getValue(id("follower_config_card")));
        assertSame(CatBurgerItems.CAT_BURGER.get(), BuiltInRegistries.ITEM.getValue(id("cat_burger")));
        assertSame(CatBurgerItems.BLUB.get(), BuiltInRegistries.ITEM.getValue(id("blub")));

        assertSame(CatBurgerDataComponents.FOLLOWER_CONFIG.get(), BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(id("follower_config")));
        assertSame(CatBurgerDataComponents.FOLLOWER_CONFIG_MODE.get(), BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(id("follower_config_mode")));

        assertSame(CatBurgerAttachmentTypes.FOLLOWER_RENDER.get(), NeoForgeRegistries.ATTACHMENT_TYPES.getValue(id("follower_render")));
        assertSame(CatBurgerAttachmentTypes.MANUAL_OVERRIDE.get(), NeoForgeRegistries.ATTACHMENT_TYPES.getValue(id("manual_override")));

        // Each catburger payload becomes "path to client" or "path to server", so the set
        // comparison below checks both that exactly these four payloads exist and the direction
        // each was registered for; any extra catburger payload makes the sets differ.
        Set<String> payloads = NetworkRegistry.payloads().entrySet().stream()
                .filter(e -> e.getKey().getNamespace().equals("catburger"))
                .map(e -> e.getKey().getPath() + (e.getValue().toClient() ? " to client" : " to server"))
                .collect(Collectors.toSet());
        assertEquals(Set.of(PlayerDeathPacket.TYPE.id().getPath() + " to client", ConfigCardFeedbackPacket.TYPE.id().getPath() + " to client",
                SyncFollowerRenderDataPacket.TYPE.id().getPath() + " to server", SetConfigCardModePacket.TYPE.id().getPath() + " to server"), payloads);

        // Exactly one client spec and one server spec belong to the mod; a second registration of
        // either would lengthen the list and fail the comparison.
        assertEquals(List.of(CatBurgerClientConfig.SPEC), specs(ModConfig.Type.CLIENT));
        assertEquals(List.of(CatBurgerServerConfig.SPEC), specs(ModConfig.Type.SERVER));
        assertTrue(CatBurgerClientConfig.SPEC.isLoaded() && CatBurgerServerConfig.SPEC.isLoaded());
        // The client file sits in the game's config folder, while the server config is written per
        // world under that world's serverconfig folder.
        assertTrue(Files.exists(gameDir.resolve("config/catburger-client.toml")));
        assertTrue(Files.exists(gameDir.resolve("saves/boot_test/serverconfig/catburger-server.toml")));

        // The mod container must carry a config screen factory extension, which is what lets the
        // mod list open the mod's config screen.
        assertTrue(ModList.get().getModContainerById("catburger").orElseThrow().getCustomExtension(IConfigScreenFactory.class).isPresent());

        // The cast to Object lets the instanceof check compile whatever the player's static type
        // is; it passes only if the runtime player object implements FollowerStateHolder.
        assertInstanceOf(FollowerStateHolder.class, (Object) host.player());
        // Curios is not loaded here, so nothing is registered with it.
        assertTrue(CuriosApi.getCurio(new ItemStack(CatBurgerItems.CAT_BURGER.get())).isEmpty());
    }

    /**
     * Reads the tracker's configs for one side, keeps those whose mod id is catburger and casts
     * each spec to ModConfigSpec so it can be compared with the mod's SPEC fields; the result
     * keeps the tracker's order.
     */
    private static List<ModConfigSpec> specs(ModConfig.Type type) {
        return ConfigTracker.INSTANCE.configSets().get(type).stream()
                .filter(config -> config.getModId().equals("catburger"))
                .map(config -> (ModConfigSpec) config.getSpec())
                .toList();
    }
}
