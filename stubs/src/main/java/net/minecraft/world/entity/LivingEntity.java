// Stand-in for Minecraft's LivingEntity (the host is not served here): health, death, effects, equipment, hands, head rotation.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float maxHealth = 20.0F;
    private float health = 20.0F;
    public float yHeadRot, yHeadRotO;
    protected boolean dead;
    public int deathTime;
    private boolean sleeping;

    public LivingEntity(Level level) { super(level); }

    @Override
    public void tick() {
        super.tick();
        tickEffects();
        if (isDeadOrDying()) tickDeath();
        aiStep();
    }

    public void aiStep() {
    }

    @Override
    public void setOldPosAndRot() {
        super.setOldPosAndRot();
        yHeadRotO = yHeadRot;
    }

    @Override
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        yHeadRot = yRot;
        super.moveTo(x, y, z, yRot, xRot);
    }
    public void setYHeadRot(float yHeadRot) { this.yHeadRot = yHeadRot; }

    @Override
    public float getViewYRot(float partialTick) {
        return partialTick == 1.0F ? yHeadRot : Mth.lerp(partialTick, yHeadRotO, yHeadRot);
    }

    @Override
    public AABB getBoundingBoxForCulling() { return getBoundingBox(); }
    public float getScale() { return 1.0F; }
    @Override
    public boolean isPickable() { return !isRemoved(); }

    // Health and death.
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, getMaxHealth())); }
    /**
     * Fixed at 20 here; Minecraft reads the max health attribute.
     */
    public float getMaxHealth() { return maxHealth; }

    public boolean isDeadOrDying() { return health <= 0.0F; }
    @Override
    public boolean isAlive() { return !isRemoved() && !isDeadOrDying(); }

    /** Damage without sources: lowers health; at zero the entity dies unless the death event is cancelled. */
    public boolean hurt(float amount) {
        // Takes no damage source and skips the armor and invulnerability ticks that Minecraft's
        // hurt applies.
        if (isRemoved() || dead || isDeadOrDying() || amount <= 0.0F) return false;
        if (isSleeping()) stopSleeping();
        setHealth(getHealth() - amount);
        if (isDeadOrDying()) die();
        return true;
    }

    public void die() {
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this)).isCanceled()) return;
        if (isRemoved() || dead) return;
        dead = true;
        level().broadcastEntityEvent(this, (byte) 3);
        setPose(Pose.DYING);
    }

    public boolean isDead() { return dead; }

    protected void tickDeath() {
        deathTime++;
        // Removes on either side; Minecraft removes dying entities only on the server.
        if (deathTime >= 20 && !isRemoved() && !(this instanceof Player)) remove();
    }

    // Effects.
    public boolean addEffect(MobEffectInstance instance) {
        MobEffectInstance current = activeEffects.get(instance.getEffect());
        if (current == null) {
            // Stores a copy and posts no effect events; Minecraft stores the given instance.
            activeEffects.put(instance.getEffect(), new MobEffectInstance(instance.getEffect(), instance.getDuration(), instance.getAmplifier()));
            return true;
        }
        return current.update(instance);
    }

    public boolean hasEffect(MobEffect effect) { return activeEffects.containsKey(effect); }
    public boolean hasEffect(Holder<MobEffect> effect) { return hasEffect(effect.value()); }
    public MobEffectInstance getEffect(MobEffect effect) { return activeEffects.get(effect); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return getEffect(effect.value()); }
    /**
     * Returns a copy, where Minecraft returns a live view of the map.
     */
    public Collection<MobEffectInstance> getActiveEffects() { return new ArrayList<>(activeEffects.values()); }
    /**
     * Posts no removal event and runs no removal hooks, unlike Minecraft.
     */
    public boolean removeEffect(MobEffect effect) { return activeEffects.remove(effect) != null; }

    protected void tickEffects() {
        for (Iterator<MobEffectInstance> it = activeEffects.values().iterator(); it.hasNext(); ) {
            if (!it.next().tick()) it.remove();
        }
    }

    // Equipment and hands.
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }
    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }

    public static EquipmentSlot getEquipmentSlotForItem(ItemStack stack) {
        Equipable equipable = Equipable.get(stack);
        return equipable != null ? equipable.getEquipmentSlot() : EquipmentSlot.MAINHAND;
    }

    // Sleeping.
    public boolean isSleeping() { return sleeping; }

    public void startSleeping() {
        sleeping = true;
        setPose(Pose.SLEEPING);
    }

    public void stopSleeping() {
        sleeping = false;
        setPose(Pose.STANDING);
    }
}
