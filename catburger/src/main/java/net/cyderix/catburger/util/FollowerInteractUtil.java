/*
 * Keeps a list of item suppliers whose use on a living entity is to be cancelled. It also finds
 * the living entity a player is looking at within slightly more than their reach.
 */
package net.cyderix.catburger.util;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class FollowerInteractUtil {
    /**
     * Suppliers are stored and called again at each check, so an item can be registered before its
     * supplier can yield it. Duplicate entries only repeat a check.
     */
    private static final List<Supplier<Item>> BLOCKED_ITEMS = new ArrayList<>();

    public static void register(Supplier<Item> item) {
        BLOCKED_ITEMS.add(item);
    }

    public static boolean shouldCancelEntityInteract(ItemStack stack, Entity target) {
        // Non-living targets are never cancelled, whatever the item.
        if (!(target instanceof LivingEntity)) {
            return false;
        }
        for (Supplier<Item> item : BLOCKED_ITEMS) {
            if (stack.is(item.get())) {
                return true;
            }
        }
        return false;
    }

    public static LivingEntity findTarget(Player player) {
        // The ray reaches one block past the player's interaction range and skips the player and
        // any non-living entity.
        HitResult result = ProjectileUtil.getHitResultOnViewVector(
                player,
                entity -> entity != player && entity instanceof LivingEntity,
                player.entityInteractionRange() + 1.0
        );
        // A block hit or a miss gives null.
        if (result instanceof EntityHitResult entityHit && entityHit.getEntity() instanceof LivingEntity living) {
            return living;
        }
        return null;
    }
}
