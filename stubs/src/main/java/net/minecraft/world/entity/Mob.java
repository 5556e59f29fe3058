// Stand-in for Minecraft's Mob (the host is not served here): a creature that can pick up and wear items it may hold.
package net.minecraft.world.entity;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private boolean canPickUpLoot;

    public Mob(Level level) { super(level); }
    public boolean canPickUpLoot() { return canPickUpLoot; }
    public void setCanPickUpLoot(boolean canPickUpLoot) { this.canPickUpLoot = canPickUpLoot; }
    public boolean canHoldItem(ItemStack stack) { return true; }
    public boolean wantsToPickUp(ItemStack stack) { return canHoldItem(stack); }

    @Override
    public void aiStep() {
        super.aiStep();
        // No mob griefing game rule check, which Minecraft's Mob applies before picking up loot.
        if (level().isClientSide() || !canPickUpLoot() || !isAlive() || dead) return;
        for (ItemEntity itemEntity : level().getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(1.0, 0.0, 1.0))) {
            if (!itemEntity.isRemoved() && !itemEntity.getItem().isEmpty() && !itemEntity.hasPickUpDelay() && wantsToPickUp(itemEntity.getItem())) {
                pickUpItem(itemEntity);
            }
        }
    }

    public void pickUpItem(ItemEntity itemEntity) {
        ItemStack stack = itemEntity.getItem();
        ItemStack equipped = equipItemIfPossible(stack.copy());
        if (!equipped.isEmpty()) {
            stack.shrink(equipped.getCount());
            if (stack.isEmpty()) itemEntity.discard();
        }
    }

    public ItemStack equipItemIfPossible(ItemStack stack) {
        EquipmentSlot slot = getEquipmentSlotForItem(stack);
        ItemStack current = getItemBySlot(slot);
        if (canReplaceCurrentItem(stack, current) && canHoldItem(stack)) {
            setItemSlot(slot, stack);
            return stack;
        }
        return ItemStack.EMPTY;
    }

    /**
     * Only an empty slot is filled; Minecraft's Mob also swaps in better armor or weapons.
     */
    protected boolean canReplaceCurrentItem(ItemStack candidate, ItemStack current) { return current.isEmpty(); }
}
