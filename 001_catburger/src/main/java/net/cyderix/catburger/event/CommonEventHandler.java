package net.cyderix.catburger.event;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.cyderix.catburger.capability.FollowerRenderData;
import net.cyderix.catburger.capability.FollowerRenderDataProvider;
import net.cyderix.catburger.init.CatBurgerCapabilities;
import net.cyderix.catburger.network.PacketManager;
import net.cyderix.catburger.network.server.packet.ClientboundFollowerRenderDataPacket;
import net.cyderix.catburger.util.FollowerInteractUtil;
import net.cyderix.catburger.util.FollowerUtil;

public class CommonEventHandler {
    public static void handlerLivingDeathEvent(LivingDeathEvent event) {
        if (event.getEntity() instanceof Player player) {
            if (player.m_9236_().m_5776_()) {
                return;
            }
            // Cancelling the death event keeps the player alive when follower protection applies.
            if (FollowerUtil.onDeathProtection(player, player.m_36335_())) {
                event.setCanceled(true);
            }
        }
    }

    public static void handlerPlayerInteractEvent$EntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (FollowerInteractUtil.shouldCancelEntityInteract(event.getItemStack(), event.getTarget())) {
            event.setCanceled(true);
        }
    }

    public static void handlerPlayerInteractEvent$EntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        if (FollowerInteractUtil.shouldCancelEntityInteract(event.getItemStack(), event.getTarget())) {
            event.setCanceled(true);
        }
    }

    public static void handlerPlayerStartTrackingEvent(PlayerEvent.StartTracking event) {
        if (event.getTarget() instanceof LivingEntity livingEntity) {
            if (livingEntity.m_9236_().m_5776_()) {
                return;
            }
            if (event.getEntity() instanceof ServerPlayer entity) {
                // Inheriting runs before the read, so the packet carries the inherited values.
                FollowerUtil.inheritOwnerRenderData(livingEntity);
                FollowerRenderData renderData = FollowerUtil.followerRenderDataOf(livingEntity);
                // Nothing is sent for entities without render data or with data not marked synced.
                if (renderData == null || !renderData.isSynced()) {
                    return;
                }
                PacketManager.sendToClient(new ClientboundFollowerRenderDataPacket(livingEntity.m_20148_(), true, renderData), entity);
            }
        }
    }

    public static void handlerPlayerEvent$Clone(PlayerEvent.Clone event) {
        // Only a clone caused by death copies render data; other clones are skipped.
        if (!event.isWasDeath()) {
            return;
        }
        FollowerRenderData originalRenderData = FollowerUtil.followerRenderDataOf(event.getOriginal());
        FollowerRenderData entityRenderData = FollowerUtil.followerRenderDataOf(event.getEntity());
        if (originalRenderData != null && originalRenderData.isSynced()
            && entityRenderData != null) {
            // The data is copied through an NBT round trip, so the new player's data is not the
            // original object. Tracking players and the player are then told under the new
            // entity's UUID.
            entityRenderData.deserializeNBT(originalRenderData.serializeNBT());
            PacketManager.sendToTrackingAndSelf(
                new ClientboundFollowerRenderDataPacket(event.getEntity().m_20148_(), true, entityRenderData),
                event.getEntity()
            );
        }
    }

    public static void handlerPlayerWakeUpEvent(PlayerWakeUpEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_()) {
            return;
        }
        FollowerUtil.onWakeUp(player, player.m_36335_());
    }

    public static void handlerLivingEvent$LivingTickEvent(LivingEvent.LivingTickEvent event) {
        LivingEntity livingEntity = event.getEntity();
        if (livingEntity.m_9236_().m_5776_()) {
            return;
        }
        FollowerUtil.tick(livingEntity);
    }

    public static void handlerAttachCapabilitiesEvent(AttachCapabilitiesEvent<Entity> event) {
        // Only living entities get follower render data.
        if (!(event.getObject() instanceof LivingEntity)) {
            return;
        }
        // A second attach under the same key is rejected, so this returns if something already
        // claimed the key.
        if (event.getCapabilities().containsKey(CatBurgerCapabilities.ID)) {
            return;
        }
        event.addCapability(CatBurgerCapabilities.ID, new FollowerRenderDataProvider());
    }
}
