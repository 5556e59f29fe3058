// Stand-in for Minecraft's Player (the host is not served here): inventory, food, cooldowns, reach, messages, sleep and right-clicks.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.entity.player.PlayerWakeUpEvent;
import top.theillusivec4.curios.api.CuriosApi;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private boolean creative;
    private boolean spectator;
    /** Every displayClientMessage call, in order (the host's record of chat and action-bar lines). */
    public final List<ClientMessage> clientMessages = new ArrayList<>();

    public Player(Level level) { super(level); }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        return switch (pose) {
            case CROUCHING -> new EntityDimensions(0.6F, 1.5F, 1.27F);
            case SLEEPING, DYING -> new EntityDimensions(0.2F, 0.2F, 0.2F);
            default -> new EntityDimensions(0.6F, 1.8F, 1.62F);
        };
    }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
        updatePlayerPose();
    }

    protected void updatePlayerPose() {
        if (isSleeping() || isDead()) return;
        // Only crouch or stand; Minecraft also picks swimming, gliding and spin poses and checks
        // that the pose fits.
        Pose wanted = isShiftKeyDown() && !spectator ? Pose.CROUCHING : Pose.STANDING;
        if (getPose() != wanted) setPose(wanted);
    }

    @Override
    public void setShiftKeyDown(boolean shiftKeyDown) {
        super.setShiftKeyDown(shiftKeyDown);
        updatePlayerPose();
    }

    public Inventory getInventory() { return inventory; }
    public FoodData getFoodData() { return foodData; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    public boolean isCreative() { return creative; }
    public void setCreative(boolean creative) { this.creative = creative; }
    @Override
    public boolean isSpectator() { return spectator; }
    public void setSpectator(boolean spectator) { this.spectator = spectator; }
    public double entityInteractionRange() { return creative ? 5.0 : 3.0; }
    public double blockInteractionRange() { return creative ? 5.0 : 4.5; }

    public void displayClientMessage(Component message, boolean actionBar) {
        // Only recorded here; Minecraft's server player sends the line to the client.
        clientMessages.add(new ClientMessage(message, actionBar));
    }

    // Equipment lives in the inventory.
    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            default -> inventory.armor.get(slot.getIndex());
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            default -> inventory.armor.set(slot.getIndex(), stack);
        }
    }

    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        // Spawns with no throw motion and no thrower set, unlike Minecraft's drop.
        ItemEntity itemEntity = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        itemEntity.setPickUpDelay(40);
        if (!level().isClientSide()) level().addFreshEntity(itemEntity);
        return itemEntity;
    }

    // Sleeping: waking posts PlayerWakeUpEvent.
    public void stopSleepInBed(boolean wakeImmediately, boolean updateLevel) {
        NeoForge.EVENT_BUS.post(new PlayerWakeUpEvent(this, wakeImmediately, updateLevel));
        stopSleeping();
    }

    // Right-clicks as the host runs them.
    /** Right-click on an entity: per hand, the NeoForge interact pair and the entity's own answer, then Item#use while nothing consumed it. */
    public InteractionResult rightClick(Entity target, Vec3 hitLocation) {
        for (InteractionHand hand : InteractionHand.values()) {
            if (target != null) {
                InteractionResult result = interactAt(target, hitLocation, hand);
                if (!result.consumesAction()) result = interactOn(target, hand);
                if (result.consumesAction()) return result;
            }
            if (!getItemInHand(hand).isEmpty()) {
                InteractionResult result = useItem(hand);
                if (result.consumesAction()) return result;
            }
        }
        return InteractionResult.PASS;
    }

    public InteractionResult interactAt(Entity target, Vec3 hitLocation, InteractionHand hand) {
        Vec3 local = hitLocation.subtract(target.position());
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteractSpecific(this, hand, target, local)).isCanceled())
            return InteractionResult.PASS;
        return target.interactAt(this, local, hand);
    }

    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, target)).isCanceled())
            return InteractionResult.PASS;
        // Minecraft's interactOn also handles spectators and falls back to the held item's
        // living-entity interaction; this does neither.
        return target.interact(this, hand);
    }

    /** Item#use with the hand stack, as the game mode runs it; the hand takes the returned stack. */
    public InteractionResult useItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        // No spectator check and no NeoForge RightClickItem event here, both of which Minecraft's
        // game mode runs before use.
        if (stack.isEmpty() || cooldowns.isOnCooldown(stack)) return InteractionResult.PASS;
        // Curios' use hook runs first: a registered curio that can be equipped from use goes into a free Curios slot.
        if (ModList.get().isLoaded("curios") && CuriosApi.tryEquipFromUse(this, stack)) {
            if (stack.isEmpty()) setItemInHand(hand, ItemStack.EMPTY);
            return InteractionResult.sidedSuccess(level().isClientSide());
        }
        InteractionResultHolder<ItemStack> holder = stack.use(level(), this, hand);
        ItemStack result = holder.getObject();
        if (result != stack) setItemInHand(hand, result);
        if (result.isEmpty()) setItemInHand(hand, ItemStack.EMPTY);
        return holder.getResult();
    }

    public record ClientMessage(Component message, boolean actionBar) {
    }
}
