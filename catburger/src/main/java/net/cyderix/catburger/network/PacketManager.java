/*
 * Registers this mod's four network payloads with NeoForge when a RegisterPayloadHandlersEvent is
 * handed in. Two are sent to the client: player death and config card feedback. The other two are
 * sent to the server: follower render data sync and config card mode. Each registration pairs a
 * payload type with the stream codec that reads and writes it and the handler that receives it.
 */
package net.cyderix.catburger.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.cyderix.catburger.network.client.packet.ConfigCardFeedbackPacket;
import net.cyderix.catburger.network.client.packet.PlayerDeathPacket;
import net.cyderix.catburger.network.server.packet.SetConfigCardModePacket;
import net.cyderix.catburger.network.server.packet.SyncFollowerRenderDataPacket;

public class PacketManager {

    /**
     * Protocol version for the registrar. Client and server must agree on it for these payloads to
     * be accepted.
     */
    public static final String VERSION = "1.0";

    public static void handlerRegisterPayloadHandlersEvent(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(VERSION);
        // 客户端接收
        registrar.playToClient(
                PlayerDeathPacket.TYPE,
                PlayerDeathPacket.STREAM_CODEC,
                PlayerDeathPacket::handler
        );
        registrar.playToClient(
                ConfigCardFeedbackPacket.TYPE,
                ConfigCardFeedbackPacket.STREAM_CODEC,
                ConfigCardFeedbackPacket::handler
        );
        // 服务端接收
        registrar.playToServer(
                SyncFollowerRenderDataPacket.TYPE,
                SyncFollowerRenderDataPacket.STREAM_CODEC,
                SyncFollowerRenderDataPacket::handler
        );
        registrar.playToServer(
                SetConfigCardModePacket.TYPE,
                SetConfigCardModePacket.STREAM_CODEC,
                SetConfigCardModePacket::handler
        );
    }
}
