/*
 * Carries one FollowerRenderData value, and its codec delegates entirely to
 * FollowerRenderData.STREAM_CODEC. The handler queues work on the game thread, narrows the sender
 * to ServerPlayer and gives ServerPacketHandler both the player and the decoded data.
 */
package net.cyderix.catburger.network.server.packet;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.cyderix.catburger.attachment.FollowerRenderData;
import net.cyderix.catburger.network.server.ServerPacketHandler;

public record SyncFollowerRenderDataPacket(FollowerRenderData data) implements CustomPacketPayload {
    public static final Type<SyncFollowerRenderDataPacket> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("catburger", "sync_follower_render_data_packet"));
    /**
     * The wire layout is exactly FollowerRenderData's, so any change to that codec changes this
     * packet and both sides must agree on it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncFollowerRenderDataPacket> STREAM_CODEC =
            StreamCodec.composite(FollowerRenderData.STREAM_CODEC, SyncFollowerRenderDataPacket::data, SyncFollowerRenderDataPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handler(SyncFollowerRenderDataPacket payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            // The sender comes from the connection context, not from anything inside the data;
            // non-ServerPlayer senders are ignored.
            if (player instanceof ServerPlayer serverPlayer) {
                ServerPacketHandler.handlerSyncFollowerRenderDataPacket(serverPlayer, payload.data());
            }
        });
    }
}
