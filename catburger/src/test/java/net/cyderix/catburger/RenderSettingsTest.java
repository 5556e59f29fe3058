/*
 * Checks how a player's follower render settings travel. The client uploads them on login and on
 * client config reload, and the server clamps and stores them as an attachment and syncs them
 * back. The server also copies them to owned pets when pet config sync is on and keeps them
 * through respawn and save. The tests also check RenderParamsResolver's choice between an entity's
 * own data and the configured fallback. All tests share one world and the client player, so each
 * one that changes client config values or pet sync restores them in finally; reloadClientConfig
 * fires the event the host fires when the client config changes.
 */
package net.cyderix.catburger;

import static net.cyderix.catburger.config.CatBurgerClientConfig.ENTITY_DATA_FALLBACK;
import static net.cyderix.catburger.config.CatBurgerClientConfig.RENDER_SCALE;
import static net.cyderix.catburger.config.CatBurgerServerConfig.PET_CONFIG_SYNC_ENABLED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.cyderix.catburger.attachment.FollowerRenderData;
import net.cyderix.catburger.client.render.RenderParamsResolver;
import net.cyderix.catburger.config.CatBurgerClientConfig;
import net.cyderix.catburger.config.EntityDataFallback;
import net.cyderix.catburger.init.CatBurgerAttachmentTypes;
import net.cyderix.catburger.network.server.packet.SyncFollowerRenderDataPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.storage.TagValueInput;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.IConfigEvent;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.StandInHost;
import net.neoforged.neoforge.attachment.AttachmentInternals;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Render settings: client upload, server clamp and store, sync back, pets, respawn and save, the resolver's fallbacks. */
class RenderSettingsTest {
    private static StandInHost host;

    @BeforeAll
    static void boot() {
        host = StandInHost.boot(Dist.CLIENT, Path.of("target", "run-render-settings").toAbsolutePath(), line -> { });
        // A world is started only when none is running.
        if (host.server() == null) host.startWorld("render_settings");
    }

    @Test
    void loginUploadsTheClientSettingsWhichComeBackSynced() {
        // The world is stopped first so the scale change happens while disconnected, and the new
        // world's login then uploads it.
        host.stopWorld();
        double old = RENDER_SCALE.get();
        try {
            RENDER_SCALE.set(1.25);
            reloadClientConfig(); // not connected: nothing may be sent
            host.startWorld("render_settings_login");
            // Built from the same client config the login upload used, so it is the expected
            // content.
            FollowerRenderData sent = FollowerRenderData.fromClientConfig();
            assertEquals(1.25, data(serverPlayer()).getScale());
            assertEquals(sent, data(serverPlayer()));
            assertEquals(sent, data(Minecraft.getInstance().player));
            // Stored on the server and synced back to the client as equal values held in separate
            // objects.
            assertNotSame(data(serverPlayer()), data(Minecraft.getInstance().player));
        } finally {
            RENDER_SCALE.set(old);
            reloadClientConfig();
        }
    }

    @Test
    void clientConfigReloadDropsTheLocalFallbackThenUploads() {
        double old = RENDER_SCALE.get();
        EntityDataFallback oldFallback = ENTITY_DATA_FALLBACK.get();
        // An entity with no data of its own on the client level, so the resolver falls back.
        TamableAnimal stranger = new TamableAnimal(Minecraft.getInstance().level);
        try {
            ENTITY_DATA_FALLBACK.set(EntityDataFallback.LOCAL);
            // With the LOCAL fallback, the resolver returns data built from the client config and
            // keeps it.
            assertEquals(old, RenderParamsResolver.resolve(stranger).getScale());
            RENDER_SCALE.set(1.75);
            assertEquals(old, RenderParamsResolver.resolve(stranger).getScale()); // kept until the config is reloaded
            // The reload both drops the kept fallback and uploads the new scale, which the server
            // stores and syncs back.
            reloadClientConfig();
            assertEquals(1.75, RenderParamsResolver.resolve(stranger).getScale());
            assertEquals(1.75, data(serverPlayer()).getScale());
            assertEquals(1.75, data(Minecraft.getInstance().player).getScale());
        } finally {
            ENTITY_DATA_FALLBACK.set(oldFallback);
            RENDER_SCALE.set(old);
            reloadClientConfig();
        }
    }

    @Test
    void serverClampsEachNumberAndReplacesNonFiniteOnesByTheDefault() {
        // Scale 100 is clamped down to 2.0 and minSpacing -3 up to 0.5, infinity and NaN are
        // replaced by the config defaults, and 1.25 is kept as is.
        CompoundTag tag = new CompoundTag();
        tag.putDouble("scale", 100.0);
        tag.putDouble("minSpacing", -3.0);
        tag.putDouble("maxRadius", Double.POSITIVE_INFINITY);
        tag.putDouble("springDamping", Double.NaN);
        tag.putDouble("floatDistance", 1.25);
        upload(settings(tag));
        // The clamped values are both what the server stores and what it syncs back to the client.
        for (FollowerRenderData stored : List.of(data(serverPlayer()), data(Minecraft.getInstance().player))) {
            assertEquals(2.0, stored.getScale());
            assertEquals(0.5, stored.getMinSpacing());
            assertEquals(CatBurgerClientConfig.MAX_RADIUS.getDefault(), stored.getMaxRadius());
            assertEquals(CatBurgerClientConfig.SPRING_DAMPING.getDefault(), stored.getSpringDamping());
            assertEquals(1.25, stored.getFloatDistance());
        }
    }

    @Test
    void uploadCopiesToOwnedPetsInEveryLevelUnlessOverriddenOrEqual() {
        ServerPlayer owner = serverPlayer();
        ServerLevel here = owner.serverLevel();
        // The pets are: owned in this level, owned in a newly created level, owned but marked as a
        // manual override, owned with data already equal, and owned by someone else.
        TamableAnimal plain = pet(here, owner.getUUID()), elsewhere = pet(host.server().createLevel(), owner.getUUID());
        TamableAnimal overridden = pet(here, owner.getUUID()), same = pet(here, owner.getUUID()), others = pet(here, UUID.randomUUID());
        // equal is a copy of mine: the same values in a different object.
        FollowerRenderData mine = withScale(1.5), own = withScale(0.3), equal = mine.copy();
        overridden.setData(CatBurgerAttachmentTypes.MANUAL_OVERRIDE, Unit.INSTANCE);
        overridden.setData(CatBurgerAttachmentTypes.FOLLOWER_RENDER, own);
        same.setData(CatBurgerAttachmentTypes.FOLLOWER_RENDER, equal);
        boolean oldSync = PET_CONFIG_SYNC_ENABLED.get();
        try {
            PET_CONFIG_SYNC_ENABLED.set(true);
            upload(mine);
            // The plain pet gets an equal copy rather than the owner's own object, and the pet in
            // the other level is reached too.
            assertEquals(mine, data(plain));
            assertNotSame(data(owner), data(plain));
            assertEquals(mine, data(elsewhere));
            // The overridden pet keeps its own object, the pet with equal data keeps its object
            // unreplaced, and the other owner's pet gets nothing.
            assertSame(own, data(overridden));
            assertSame(equal, data(same));
            assertNull(data(others));

            // With sync off, the owner's data still updates but the pet keeps 1.5.
            PET_CONFIG_SYNC_ENABLED.set(false);
            upload(withScale(1.0));
            assertEquals(1.0, data(owner).getScale());
            assertEquals(1.5, data(plain).getScale());
        } finally {
            PET_CONFIG_SYNC_ENABLED.set(oldSync);
            // Pets are discarded so later tests do not find them.
            List.of(plain, elsewhere, overridden, same, others).forEach(Entity::discard);
        }
    }

    @Test
    void aPetComingIntoTrackingRangeTakesItsOnlineOwnersData() {
        boolean oldSync = PET_CONFIG_SYNC_ENABLED.get();
        try {
            // The owner's data is set to scale 1.5 first, so owned pets have something to take.
            upload(withScale(1.5));
            ServerPlayer owner = serverPlayer();
            PET_CONFIG_SYNC_ENABLED.set(false);
            // Spawned with sync off, this pet still has no data after a tick.
            TamableAnimal early = pet(owner.serverLevel(), owner.getUUID());
            host.runTicks(1);
            assertNull(data(early));
            PET_CONFIG_SYNC_ENABLED.set(true);
            TamableAnimal owned = pet(owner.serverLevel(), owner.getUUID());
            // One pet has no owner and one has an owner who is not online; both are given data
            // beforehand.
            TamableAnimal ownerless = pet(owner.serverLevel(), null), offline = pet(owner.serverLevel(), UUID.randomUUID());
            FollowerRenderData kept = withScale(0.3);
            ownerless.setData(CatBurgerAttachmentTypes.FOLLOWER_RENDER, withScale(0.3));
            offline.setData(CatBurgerAttachmentTypes.FOLLOWER_RENDER, kept);
            host.runTicks(1);
            // After a tick with sync on, the owned pet matches its owner, the ownerless pet's data
            // is gone, and the offline owner's pet keeps its own object.
            assertEquals(data(owner), data(owned));
            assertNull(data(ownerless));
            assertSame(kept, data(offline));
            List.of(early, owned, ownerless, offline).forEach(Entity::discard);
        } finally {
            PET_CONFIG_SYNC_ENABLED.set(oldSync);
        }
    }

    @Test
    void playerDataSurvivesRespawnAndSaveAndLoad() {
        FollowerRenderData before = withScale(1.5);
        upload(before);
        // Respawn yields a new player object that must carry the same data, and so must a fresh
        // player loaded from the respawned one's saved attachments.
        ServerPlayer respawned = host.server().getPlayerList().respawn(serverPlayer(), false);
        assertEquals(before, data(respawned));
        ServerPlayer loaded = new ServerPlayer(respawned.serverLevel());
        AttachmentInternals.load(loaded, AttachmentInternals.save(respawned));
        assertEquals(before, data(loaded));
    }

    @Test
    void resolverTakesTheEntitysOwnDataElseTheConfiguredFallback() {
        double old = RENDER_SCALE.get();
        EntityDataFallback oldFallback = ENTITY_DATA_FALLBACK.get();
        TamableAnimal stranger = new TamableAnimal(Minecraft.getInstance().level);
        try {
            RENDER_SCALE.set(1.25);
            reloadClientConfig();
            // The player has its own data, and the resolver returns that very object.
            assertSame(data(Minecraft.getInstance().player), RenderParamsResolver.resolve(Minecraft.getInstance().player));
            ENTITY_DATA_FALLBACK.set(EntityDataFallback.CONFIG_DEFAULT);
            // CONFIG_DEFAULT returns the shared constant for an entity without data.
            assertSame(FollowerRenderData.CONFIG_DEFAULTS, RenderParamsResolver.resolve(stranger));
            ENTITY_DATA_FALLBACK.set(EntityDataFallback.LOCAL);
            // LOCAL builds from the current client config, scale 1.25 after the reload, and keeps
            // it: a second resolve returns the same object.
            FollowerRenderData local = RenderParamsResolver.resolve(stranger);
            assertEquals(FollowerRenderData.fromClientConfig(), local);
            assertEquals(1.25, local.getScale());
            assertSame(local, RenderParamsResolver.resolve(stranger));
        } finally {
            ENTITY_DATA_FALLBACK.set(oldFallback);
            RENDER_SCALE.set(old);
            reloadClientConfig();
        }
    }

    private static ServerPlayer serverPlayer() {
        // The server-side player, matched to the client's player by UUID.
        return host.server().getPlayerList().getPlayer(Minecraft.getInstance().player.getUUID());
    }

    private static FollowerRenderData data(Entity entity) {
        // Reads the attachment without creating one, so null means the entity has none.
        return entity.getExistingDataOrNull(CatBurgerAttachmentTypes.FOLLOWER_RENDER);
    }

    private static TamableAnimal pet(ServerLevel level, UUID owner) {
        TamableAnimal pet = new TamableAnimal(level);
        pet.setOwnerUUID(owner);
        // Placed two blocks from the player along x, close to the player.
        pet.moveTo(serverPlayer().getX() + 2, serverPlayer().getY(), serverPlayer().getZ(), 0, 0);
        level.addFreshEntity(pet);
        return pet;
    }

    private static FollowerRenderData withScale(double scale) {
        CompoundTag tag = new CompoundTag();
        // Only scale is put in the tag.
        tag.putDouble("scale", scale);
        return settings(tag);
    }

    private static FollowerRenderData settings(CompoundTag tag) {
        FollowerRenderData data = new FollowerRenderData();
        // Reads the settings from the tag through deserialize, with problems discarded and no
        // registries.
        data.deserialize(TagValueInput.create(ProblemReporter.DISCARDING, RegistryAccess.EMPTY, tag));
        return data;
    }

    private static void upload(FollowerRenderData data) {
        // Sent from the client, as an upload on login or reload would be.
        PacketDistributor.sendToServer(new SyncFollowerRenderDataPacket(data));
    }

    /** What the host does when the client config changes (its file watcher, a config screen's save). */
    private static void reloadClientConfig() {
        // Finds the mod's client config by its spec instance and dispatches Reloading to it
        // directly, without touching the file.
        ModConfig config = ConfigTracker.INSTANCE.configSets().get(ModConfig.Type.CLIENT).stream()
                .filter(c -> c.getSpec() == CatBurgerClientConfig.SPEC).findFirst().orElseThrow();
        config.getContainer().dispatchConfigEvent(IConfigEvent.reloading(config));
    }
}
