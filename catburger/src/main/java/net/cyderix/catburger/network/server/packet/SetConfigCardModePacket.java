/*
 * Sends a single wheelUp flag, encoded as one boolean. On receipt, the handler schedules work on
 * the game thread, narrows the context player to ServerPlayer and passes that player with the flag
 * to ServerPacketHandler. The player is always taken from the connection context, not from the
 * payload.
 */
package net.cyderix.catburger.network.server.packet;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.cyderix.catburger.network.server.ServerPacketHandler;

public record SetConfigCardModePacket(boolean wheelUp) implements CustomPacketPayload {
    public static final Type<SetConfigCardModePacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("catburger", "set_config_card_mode_packet"));
    /**
     * One-field composite: BOOL writes wheelUp, and the record constructor rebuilds the packet
     * from the decoded value.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SetConfigCardModePacket> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.BOOL, SetConfigCardModePacket::wheelUp, SetConfigCardModePacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handler(SetConfigCardModePacket payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            // context.player() is typed as Player; any sender that is not a ServerPlayer is
            // dropped without reaching the server handler.
            if (player instanceof ServerPlayer serverPlayer) {
                ServerPacketHandler.handlerSetConfigCardModePacket(serverPlayer, payload.wheelUp());
            }
        });
    }
}
