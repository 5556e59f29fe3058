/*
 * Static handlers that pass game events to the follower utilities. A player's death can be
 * cancelled by follower protection, and an entity interaction is cancelled when the held item and
 * target call for it. A player starting to track a living entity triggers inheritance of owner
 * render data, and wake-ups and each living entity's post-tick are passed on. All handlers except
 * the two interaction ones return early on the client side.
 */
package net.cyderix.catburger.event;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.entity.player.PlayerWakeUpEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.cyderix.catburger.util.FollowerInteractUtil;
import net.cyderix.catburger.util.FollowerUtil;

public class CommonEventHandler {
    /**
     * Only players are handled, so any other living entity dies normally.
     */
    public static void handlerLivingDeathEvent(LivingDeathEvent event) {
        if (event.getEntity() instanceof Player player) {
            if (player.level().isClientSide()) {
                return;
            }
            // Cancelling the death event keeps the player alive when follower protection applies.
            if (FollowerUtil.onDeathProtection(player, player.getCooldowns())) {
                event.setCanceled(true);
            }
        }
    }

    /**
     * There is no side check here, so the same test runs and cancels on both client and server.
     */
    public static void handlerPlayerInteractEvent$EntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (FollowerInteractUtil.shouldCancelEntityInteract(event.getItemStack(), event.getTarget())) {
            event.setCanceled(true);
        }
    }

    /**
     * The position-specific interaction is a separate event, so it gets the same check as the
     * plain one.
     */
    public static void handlerPlayerInteractEvent$EntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        if (FollowerInteractUtil.shouldCancelEntityInteract(event.getItemStack(), event.getTarget())) {
            event.setCanceled(true);
        }
    }

    /**
     * Only living targets on the server side are handled. Any other tracked entity is ignored.
     */
    public static void handlerPlayerStartTrackingEvent(PlayerEvent.StartTracking event) {
        if (event.getTarget() instanceof LivingEntity livingEntity) {
            if (livingEntity.level().isClientSide()) {
                return;
            }
            // event.getEntity() is the player who starts tracking. Only a server player triggers
            // inheritance.
            if (event.getEntity() instanceof ServerPlayer) {
                // The attachment then carries the inherited values to the tracking player.
                FollowerUtil.inheritOwnerRenderData(livingEntity);
            }
        }
    }

    public static void handlerPlayerWakeUpEvent(PlayerWakeUpEvent event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) {
            return;
        }
        // The player's own cooldowns are passed so the wake-up logic can work on the same cooldown
        // state that death protection uses.
        FollowerUtil.onWakeUp(player, player.getCooldowns());
    }

    public static void handlerEntityTickEvent$Post(EntityTickEvent.Post event) {
        // Non-living entities and client-side copies are skipped, so FollowerUtil.tick runs only
        // on the server, once after each living entity's tick.
        if (!(event.getEntity() instanceof LivingEntity livingEntity) || livingEntity.level().isClientSide()) {
            return;
        }
        FollowerUtil.tick(livingEntity);
    }
}
