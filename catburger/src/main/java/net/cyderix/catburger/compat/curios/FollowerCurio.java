/*
 * Curio behaviour for follower items that only allows them to be equipped into a curio slot by
 * using the item.
 */
package net.cyderix.catburger.compat.curios;

import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class FollowerCurio implements ICurioItem {
    @Override
    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        return true;
    }
}
