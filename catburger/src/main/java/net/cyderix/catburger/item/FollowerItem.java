/*
 * Abstract base for single-stack follower items worn in the HEAD slot. Right-click equips them
 * through swapWithEquipmentSlot, and the tooltip shows flavor text and, behind the shift hint, the
 * lines from the subclass's buildEffectLines. Subclasses supply tick, onDeathProtection and those
 * lines, while onWakeUp can clear the worn stack's cooldown.
 */
package net.cyderix.catburger.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.cyderix.catburger.config.CatBurgerServerConfig;
import net.cyderix.catburger.util.TooltipUtil;

public abstract class FollowerItem extends Item implements Equipable {
    public FollowerItem(Properties properties) {
        super(properties.stacksTo(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
        // The Equipable swap helper places the stack in the slot named by getEquipmentSlot, which
        // here is always HEAD.
        return swapWithEquipmentSlot(this, level, player, usedHand);
    }

    @Override
    public EquipmentSlot getEquipmentSlot() {
        return EquipmentSlot.HEAD;
    }

    @Override
    public void appendHoverText(ItemStack itemStack, Level level, List<Component> list, TooltipFlag tooltipFlag) {
        String prefix = TooltipUtil.itemKeyPrefix(itemStack.getItem());
        list.add(Component.translatable(prefix + "flavor_text"));

        // Effect lines are built once per item through the cache; an item with no lines shows
        // neither the shift hint nor any detail.
        List<Component> effectLines = TooltipUtil.cachedEffectLines(this, FollowerItem::buildEffectLines);
        if (effectLines.isEmpty()) return;

        if (!TooltipUtil.appendShiftHint(list, tooltipFlag)) return;
        list.addAll(effectLines);
    }

    public abstract void tick(LivingEntity wearer, ItemStack wornStack);

    public abstract boolean onDeathProtection(LivingEntity wearer, ItemStack wornStack, ItemCooldowns cooldowns);

    public void onWakeUp(LivingEntity wearer, ItemStack wornStack, ItemCooldowns cooldowns) {
        if (!CatBurgerServerConfig.RESET_COOLDOWN_ON_WAKE_UP.get()) return;
        // Removes the cooldown group of the worn stack, the same one a subclass starts with
        // addCooldown(wornStack, ...), so death protection is ready again after waking up.
        cooldowns.removeCooldown(cooldowns.getCooldownGroup(wornStack));
    }

    protected abstract List<Component> buildEffectLines();
}
