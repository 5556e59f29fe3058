/*
 * Handles two client packets on the server. A render data sync is clamped, stored on the sender,
 * and, when pet config sync is on, passed on to the entities the sender owns. A mode change steps
 * the held config card through the FollowerConfigMode values and answers with a feedback message
 * naming the new mode.
 */
package net.cyderix.catburger.network.server;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.cyderix.catburger.attachment.FollowerRenderData;
import net.cyderix.catburger.config.CatBurgerServerConfig;
import net.cyderix.catburger.config.FollowerConfigMode;
import net.cyderix.catburger.init.CatBurgerAttachmentTypes;
import net.cyderix.catburger.init.CatBurgerItems;
import net.cyderix.catburger.network.client.packet.ConfigCardFeedbackPacket;
import net.cyderix.catburger.util.FollowerConfigCardData;
import net.cyderix.catburger.util.FollowerConfigCardUtil;
import net.cyderix.catburger.util.FollowerUtil;

public class ServerPacketHandler {
    public static void handlerSyncFollowerRenderDataPacket(ServerPlayer player, FollowerRenderData data) {
        // The clamp changes the same object that is stored and passed to
        // refreshInheritedRenderData, so both get the clamped values.
        data.clampToBounds();
        // Stored as the player's attachment, which syncs the clamped values to the sender and to
        // the players tracking it.
        player.setData(CatBurgerAttachmentTypes.FOLLOWER_RENDER, data);
        // With the option off, owned entities keep their current render data.
        if (CatBurgerServerConfig.PET_CONFIG_SYNC_ENABLED.get()) {
            FollowerUtil.refreshInheritedRenderData(player, data);
        }
    }

    public static void handlerSetConfigCardModePacket(ServerPlayer player, boolean upper) {
        ItemStack stack = player.getMainHandItem();
        // Packets are ignored unless the stack from getMainHandItem is the config card.
        if (!stack.is(CatBurgerItems.FOLLOWER_CONFIG_CARD.get())) {
            return;
        }
        FollowerConfigMode[] modes = FollowerConfigMode.values();
        FollowerConfigMode current = FollowerConfigCardData.getMode(stack);
        // upper steps back one mode, and anything else steps forward one.
        int offset = upper ? -1 : 1;
        // floorMod wraps both ways. With three modes, ordinal 0 going up gives floorMod(-1, 3) =
        // 2, the last mode, and ordinal 2 going down gives floorMod(3, 3) = 0.
        FollowerConfigMode next = modes[Math.floorMod(current.ordinal() + offset, modes.length)];
        FollowerConfigCardData.setMode(stack, next);
        // The message is built on the server from the new mode and sent only to the player who
        // changed it.
        PacketDistributor.sendToPlayer(
                player,
                new ConfigCardFeedbackPacket(FollowerConfigCardUtil.modeMessage(next))
        );
    }
}
