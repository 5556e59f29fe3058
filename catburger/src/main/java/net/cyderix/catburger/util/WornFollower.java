package net.cyderix.catburger.util;

import net.minecraft.world.item.ItemStack;

/**
 * Represents a single active follower found on a wearer.
 *
 * @param itemStack  the equipped stack
 * @param slotKey    key of the slot the follower was found in
 * @param renderable whether the follower should be rendered
 */
public record WornFollower(ItemStack itemStack, String slotKey, boolean renderable) {
}
