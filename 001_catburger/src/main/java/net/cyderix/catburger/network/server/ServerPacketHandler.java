package net.cyderix.catburger.network.server;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.cyderix.catburger.capability.FollowerRenderData;
import net.cyderix.catburger.config.CatBurgerServerConfig;
import net.cyderix.catburger.config.FollowerConfigMode;
import net.cyderix.catburger.init.CatBurgerItems;
import net.cyderix.catburger.network.PacketManager;
import net.cyderix.catburger.network.client.packet.ConfigCardFeedbackPacket;
import net.cyderix.catburger.network.server.packet.ClientboundFollowerRenderDataPacket;
import net.cyderix.catburger.util.FollowerConfigCardData;
import net.cyderix.catburger.util.FollowerConfigCardUtil;
import net.cyderix.catburger.util.FollowerUtil;

public class ServerPacketHandler {
    public static void handlerSyncFollowerRenderDataPacket(ServerPlayer player, FollowerRenderData data) {
        // Clamped before storing so out-of-range client values are never saved or broadcast.
        data.clampToBounds();
        FollowerRenderData current = FollowerUtil.followerRenderDataOf(player);
        if (current == null) {
            return;
        }
        // Copied into the player's own capability instance rather than replacing it.
        current.deserializeNBT(data.serializeNBT());
        // Echoed to the sender as well, so its copy is marked synced with the clamped values.
        PacketManager.sendToTrackingAndSelf(
                new ClientboundFollowerRenderDataPacket(player.m_20148_(), true, current),
                player
        );
        // applyInheritedRenderData checks the same flag; this check only saves the scan of every
        // loaded entity.
        if (CatBurgerServerConfig.PET_CONFIG_SYNC_ENABLED.get()) {
            FollowerUtil.refreshInheritedRenderData(player, current);
        }
    }

    public static void handlerSetConfigCardModePacket(ServerPlayer player, boolean upper) {
        ItemStack stack = player.m_21205_();
        // Packets are ignored unless the stack from m_21205_ is the config card.
        if (!stack.m_150930_((Item) CatBurgerItems.FOLLOWER_CONFIG_CARD.get())) {
            return;
        }
        FollowerConfigMode[] modes = FollowerConfigMode.values();
        FollowerConfigMode current = FollowerConfigCardData.getMode(stack);
        int offset = upper ? -1 : 1;
        // floorMod wraps both ways: with upper at ordinal 0 the result is the last mode, and
        // moving down from the last mode gives ordinal 0.
        FollowerConfigMode next = modes[Math.floorMod(current.ordinal() + offset, modes.length)];
        FollowerConfigCardData.setMode(stack, next);
        PacketManager.sendToClient(
                new ConfigCardFeedbackPacket(FollowerConfigCardUtil.modeMessage(next)),
                player
        );
    }
}
