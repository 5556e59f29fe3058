/*
 * Client-side handlers for mod packets: they play the item activation animation for an item, show
 * config card feedback in the action bar, and send the local follower render settings to the
 * server.
 */
package net.cyderix.catburger.network.client;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.cyderix.catburger.attachment.FollowerRenderData;
import net.cyderix.catburger.network.server.packet.SyncFollowerRenderDataPacket;
import net.cyderix.catburger.util.FollowerConfigCardUtil;

public class ClientPacketHandler {
    public static void handlerPlayerDeathPacket(ItemStack item) {
        Minecraft.getInstance().gameRenderer.displayItemActivation(item);
    }

    public static void handlerConfigCardFeedbackPacket(Component message) {
        FollowerConfigCardUtil.showMessage(Minecraft.getInstance().player, message);
    }

    public static void sendFollowerRenderData() {
        // Without a connection there is no server to send to, so the method returns without
        // sending.
        if (Minecraft.getInstance().getConnection() == null) {
            return;
        }
        // The data is rebuilt from the client config on each call.
        PacketDistributor.sendToServer(new SyncFollowerRenderDataPacket(FollowerRenderData.fromClientConfig()));
    }
}
