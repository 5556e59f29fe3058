// Stand-in for NeoForge's attachment sync (the host is not served here): a synced attachment of a server entity is sent to
// the clients tracking the entity (and to the player itself) when it changes, and to a player that starts tracking it:
// encoded with the type's sync codec, decoded, and set on that client's copy of the entity (same UUID); a removal removes it.
package net.neoforged.neoforge.attachment;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class AttachmentSync {
    private AttachmentSync() {
    }

    /** Hooked into {@link AttachmentInternals#syncListener}: a change goes to the trackers and the player itself. */
    public static void syncEntityUpdate(Entity entity, AttachmentType<?> type) {
        if (!(entity.level() instanceof ServerLevel level)) return;
        Set<ServerPlayer> targets = new LinkedHashSet<>(level.getTrackingPlayers(entity));
        if (entity instanceof ServerPlayer self) targets.add(self);
        for (ServerPlayer target : targets) send(target, entity, type);
    }

    /** Pairing: a player that starts tracking the entity gets each of its synced attachments. */
    public static void syncInitialEntityAttachments(Entity entity, ServerPlayer target) {
        for (AttachmentType<?> type : List.copyOf(entity.attachmentMap().keySet())) {
            if (type.syncCodec() != null) send(target, entity, type);
        }
    }

    private static <T> void send(ServerPlayer target, Entity entity, AttachmentType<T> type) {
        // Only the local client has a connection here.
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft == null || minecraft.level == null || target != NetworkRegistry.connectedPlayer()) return;
        Entity copy = null;
        for (Entity candidate : minecraft.level.getAllEntities()) if (candidate.getUUID().equals(entity.getUUID())) copy = candidate;
        T value = entity.getExistingDataOrNull(type);
        if (value == null) {
            if (copy != null) copy.removeData(type);
            return;
        }
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec = type.syncCodec();
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY));
        try {
            codec.encode(buffer, value);
            T decoded = codec.decode(buffer);
            if (copy != null) copy.setData(type, decoded);
        } finally {
            buffer.release();
        }
    }
}
