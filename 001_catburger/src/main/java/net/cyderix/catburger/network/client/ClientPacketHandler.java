package net.cyderix.catburger.network.client;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.cyderix.catburger.capability.FollowerRenderData;
import net.cyderix.catburger.network.PacketManager;
import net.cyderix.catburger.network.server.packet.SyncFollowerRenderDataPacket;
import net.cyderix.catburger.util.FollowerConfigCardUtil;
import net.cyderix.catburger.util.FollowerUtil;

public class ClientPacketHandler {
    public static void handlerPlayerDeathPacket(ItemStack item) {
        Minecraft.m_91087_().f_91063_.m_109113_(item);
    }

    public static void handlerConfigCardFeedbackPacket(Component message) {
        FollowerConfigCardUtil.showMessage(Minecraft.m_91087_().f_91074_, message);
    }

    public static void sendFollowerRenderData() {
        if (Minecraft.m_91087_().m_91403_() == null) {
            return;
        }
        PacketManager.sendToServer(new SyncFollowerRenderDataPacket(FollowerRenderData.fromClientConfig()));
    }

    public static void handlerClientboundFollowerRenderDataPacket(UUID targetUUID, boolean synced, FollowerRenderData data) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) {
            return;
        }
        Player player = level.m_46003_(targetUUID);
        // Players are looked up first; other living entities, such as pets, need a scan of every
        // client entity.
        LivingEntity entity = player == null ? findEntityById(level, targetUUID) : player;
        // Packets for entities this client has not loaded, or that carry no render data, are
        // dropped silently.
        if (entity == null) {
            return;
        }
        FollowerRenderData clientData = FollowerUtil.followerRenderDataOf(entity);
        if (clientData == null) {
            return;
        }
        if (synced) {
            // Copied through NBT into the existing instance so the entity keeps the same
            // capability object.
            clientData.deserializeNBT(data.serializeNBT());
        } else {
            // Unsynced packets keep the local values and only clear the synced state.
            clientData.markUnsynced();
        }
    }

    private static LivingEntity findEntityById(ClientLevel level, UUID targetUUID) {
        for (Entity entity : level.m_104735_()) {
            // A matching UUID on a non-living entity is skipped; the method then returns null.
            if (!targetUUID.equals(entity.m_20148_())) {
                continue;
            }
            if (entity instanceof LivingEntity livingEntity) {
                return livingEntity;
            }
        }
        return null;
    }
}
