/*
 * Wraps one chat Component in a custom payload: the stream codec writes and reads just that
 * message through ComponentSerialization's codec. When a packet arrives, the handler hands the
 * message to ClientPacketHandler from a task scheduled with enqueueWork rather than calling it
 * directly.
 */
package net.cyderix.catburger.network.client.packet;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.cyderix.catburger.network.client.ClientPacketHandler;

public record ConfigCardFeedbackPacket(Component message) implements CustomPacketPayload {
    /**
     * Namespace and path together identify this payload on the wire, so both sides must register
     * the same identifier for the packet to be matched.
     */
    public static final Type<ConfigCardFeedbackPacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("catburger", "config_card_feedback_packet"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ConfigCardFeedbackPacket> STREAM_CODEC = StreamCodec.composite(
            ComponentSerialization.STREAM_CODEC, ConfigCardFeedbackPacket::message,
            ConfigCardFeedbackPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void  handler(ConfigCardFeedbackPacket packet, IPayloadContext context) {
        // enqueueWork schedules the call on the game thread; the message is forwarded unchanged.
        context.enqueueWork(() -> ClientPacketHandler.handlerConfigCardFeedbackPacket(packet.message()));
    }
}
