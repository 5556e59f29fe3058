// Stand-in for the client side of the loader's boot (the host is not served here): creates Minecraft, and joins its
// integrated server's world with a local player connected to the server's player.
package net.neoforged.fml.loading;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.attachment.AttachmentInternals;
import net.neoforged.neoforge.attachment.AttachmentSync;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

final class StandInClient {
    private StandInClient() {
    }

    static void create() {
        if (Minecraft.getInstance() == null) {
            new Minecraft();
        }
    }

    static MinecraftServer createServer() {
        IntegratedServer server = new IntegratedServer();
        Minecraft.getInstance().setSingleplayerServer(server);
        return server;
    }

    /** The local player joins: client level and player, the connection, then ClientPlayerNetworkEvent.LoggingIn. */
    static void joinWorld(MinecraftServer server, ServerPlayer serverPlayer) {
        Minecraft minecraft = Minecraft.getInstance();
        UUID uuid = serverPlayer.getUUID();
        ClientLevel level = new ClientLevel();
        LocalPlayer player = new LocalPlayer(level);
        player.setUUID(uuid);
        level.addFreshEntity(player);
        minecraft.level = level;
        minecraft.player = player;
        minecraft.setConnection(new ClientPacketListener());
        AttachmentInternals.syncListener = AttachmentSync::syncEntityUpdate;
        // The server's player object for this client, looked up again after a respawn replaced it.
        NetworkRegistry.connect(() -> minecraft.player, () -> server.getPlayerList().getPlayer(uuid),
                () -> RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY));
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(player));
    }

    static void tick() {
        if (Minecraft.getInstance().level != null) {
            Minecraft.getInstance().level.tick();
        }
        Minecraft.getInstance().runAllTasks();
    }

    static void leaveWorld() {
        Minecraft minecraft = Minecraft.getInstance();
        NetworkRegistry.connect(() -> null, () -> null, () -> null);
        minecraft.setConnection(null);
        minecraft.player = null;
        minecraft.level = null;
        minecraft.setSingleplayerServer(null);
    }
}
