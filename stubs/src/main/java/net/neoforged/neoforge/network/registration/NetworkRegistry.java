// Stand-in for NeoForge's NetworkRegistry (the host is not served here): the registered payloads, and delivery of one
// payload to the other side in this process: encoded with its codec, decoded, handed to its handler.
package net.neoforged.neoforge.network.registration;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    public record Payload<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                         IPayloadHandler<T> handler, boolean toClient, String version) {
    }

    private static final Map<Identifier, Payload<?>> PAYLOADS = new LinkedHashMap<>();
    private static Supplier<? extends Player> clientPlayer = () -> null;
    private static Supplier<? extends ServerPlayer> connectedPlayer = () -> null;
    private static Supplier<? extends RegistryAccess> registryAccess = () -> null;
    private static final RegistryAccess BUILT_IN = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);

    private NetworkRegistry() {
    }

    static void register(Payload<?> payload) {
        if (PAYLOADS.putIfAbsent(payload.type().id(), payload) != null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is already registered");
        }
    }

    /** Every registered payload by id, in registration order. */
    public static Map<Identifier, Payload<?>> payloads() {
        return Collections.unmodifiableMap(PAYLOADS);
    }

    /**
     * Host side: the local client's connection to the integrated server: the client's own player, the server's player
     * object for it, and the registries the buffers carry.
     */
    public static void connect(Supplier<? extends Player> client, Supplier<? extends ServerPlayer> server, Supplier<? extends RegistryAccess> registries) {
        clientPlayer = client;
        connectedPlayer = server;
        registryAccess = registries;
    }

    /** The server-side player of the local client, or null while no client is connected. */
    public static ServerPlayer connectedPlayer() {
        return connectedPlayer.get();
    }

    /** Client to server: handled with the local client's server-side player as the sender. */
    public static void sendToServer(CustomPacketPayload payload) {
        ServerPlayer sender = connectedPlayer.get();
        if (sender == null) {
            throw new IllegalStateException("Cannot send " + payload.type().id() + " to the server: no client is connected");
        }
        deliver(payload, false, sender);
    }

    /** Server to client: handled on the local client when the target is its player; other targets have no client here. */
    public static void sendToClient(ServerPlayer target, CustomPacketPayload payload) {
        Player local = clientPlayer.get();
        if (local != null && target == connectedPlayer.get()) {
            deliver(payload, true, local);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(CustomPacketPayload payload, boolean toClient, Player receiverSide) {
        Payload<T> registered = (Payload<T>) PAYLOADS.get(payload.type().id());
        if (registered == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " was sent but never registered");
        }
        if (registered.toClient() != toClient) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is registered for the other direction");
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), registryAccess.get() != null ? registryAccess.get() : BUILT_IN);
        try {
            registered.codec().encode(buffer, (T) payload);
            T decoded = registered.codec().decode(buffer);
            if (buffer.readableBytes() > 0) {
                throw new IllegalStateException("Payload " + payload.type().id() + " left " + buffer.readableBytes() + " bytes unread");
            }
            registered.handler().handle(decoded, new IPayloadContext() {
                @Override
                public Player player() {
                    return receiverSide;
                }

                @Override
                public CompletableFuture<Void> enqueueWork(Runnable task) {
                    task.run();
                    return CompletableFuture.completedFuture(null);
                }
            });
        } finally {
            buffer.release();
        }
    }
}
