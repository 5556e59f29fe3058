/*
 * Defines a network payload that carries one item stack to the client. The stream codec writes and
 * reads it using ItemStack's own codec, and the static handler queues the client reaction through
 * enqueueWork before passing the stack to ClientPacketHandler.
 */
package net.cyderix.catburger.network.client.packet;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.cyderix.catburger.network.client.ClientPacketHandler;

/**
 * Carries the worn stack whose death protection fired; the client handler shows that stack.
 */
public record PlayerDeathPacket(ItemStack item) implements CustomPacketPayload {
    /**
     * The identifier catburger:player_death_packet is what type() reports, tying this record and
     * its codec to one payload kind.
     */
    public static final Type<PlayerDeathPacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("catburger", "player_death_packet"));
    /**
     * 编码，将数据写入到二进制数据中（即对象转二进制流）
     * 解码，将二进制数据读取为对象
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PlayerDeathPacket> STREAM_CODEC = StreamCodec.composite(
            ItemStack.STREAM_CODEC, PlayerDeathPacket::item,
            PlayerDeathPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        // Returns the shared TYPE constant, so every instance reports the same identifier.
        return TYPE;
    }

    /**
     * 客户端收到封包逻辑
     */
    public static void handler(PlayerDeathPacket packet, IPayloadContext context) {
        // 播放猫汉堡的物品激活动画
        context.enqueueWork(() -> ClientPacketHandler.handlerPlayerDeathPacket(packet.item()));
    }
}
