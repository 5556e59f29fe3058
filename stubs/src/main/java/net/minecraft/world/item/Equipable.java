// Stand-in for Minecraft's Equipable (the host is not served here): items worn in an equipment slot.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

public interface Equipable {
    EquipmentSlot getEquipmentSlot();

    /** Puts the held stack into its slot and hands back what was there (the 1.20 form). */
    default InteractionResultHolder<ItemStack> swapWithEquipmentSlot(Item item, Level level, Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        EquipmentSlot slot = LivingEntity.getEquipmentSlotForItem(held);
        ItemStack worn = player.getItemBySlot(slot);
        if (EnchantmentHelper.hasBindingCurse(worn) || ItemStack.matches(held, worn)) {
            return InteractionResultHolder.fail(held);
        }
        ItemStack handedBack = worn.isEmpty() ? held : worn.copyAndClear();
        ItemStack equipped = player.isCreative() ? held.copy() : held.copyAndClear();
        player.setItemSlot(slot, equipped);
        return InteractionResultHolder.sidedSuccess(handedBack, level.isClientSide());
    }

    static Equipable get(ItemStack stack) { return stack.getItem() instanceof Equipable equipable ? equipable : null; }
}
