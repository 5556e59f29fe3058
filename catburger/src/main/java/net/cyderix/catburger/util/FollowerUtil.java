/*
 * Finds the followers a living entity wears in its head slot and, when Curios is loaded, in its
 * curio slots. It then runs tick, death protection and wake-up callbacks once for each distinct
 * follower item. findAll collects the worn stacks, and resolveAll keeps the first stack of each
 * item in head-first order for the callbacks. The rest copies an owner player's render data onto
 * entities it owns, both when an owned entity asks for it and when the owner's data changes. Both
 * paths go through applyInheritedRenderData, which checks the server config and the manual
 * override marker.
 */
package net.cyderix.catburger.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.cyderix.catburger.attachment.FollowerRenderData;
import net.cyderix.catburger.compat.CompatManager;
import net.cyderix.catburger.compat.curios.CuriosCompat;
import net.cyderix.catburger.config.CatBurgerServerConfig;
import net.cyderix.catburger.init.CatBurgerAttachmentTypes;
import net.cyderix.catburger.item.FollowerItem;

public class FollowerUtil {
    /// 头部装备槽位的槽位键
    public static final String EQUIPMENT_HEAD_SLOT = "equipment:head";

    public static boolean isFollower(ItemStack item) {
        return item.getItem() instanceof FollowerItem;
    }

    /**
     * The head slot entry comes first, then the curio entries in the order CuriosCompat returns
     * them.
     */
    public static List<WornFollower> findAll(LivingEntity entity) {
        ItemStack head = entity.getItemBySlot(EquipmentSlot.HEAD);
        boolean headSlot = isFollower(head);
        List<WornFollower> curios = CompatManager.CURIOS_LOADED
                ? CuriosCompat.findAllInCurios(entity)
                : List.of();
        if (!headSlot && curios.isEmpty()) {
            // With no followers this gives the immutable List.of(), so callers must not add to the
            // result.
            return List.of();
        }
        // A new list lets the head entry go in at index 0, ahead of the curio entries.
        List<WornFollower> all = new ArrayList<>(curios);
        if (headSlot) {
            all.add(0, new WornFollower(head, EQUIPMENT_HEAD_SLOT, true));
        }
        return all;
    }

    public static void tick(LivingEntity entity) {
        // Each distinct follower item ticks once per call, with the first stack found for it.
        resolveAll(entity).forEach((item, stack) -> item.tick(entity, stack));
    }

    public static boolean onDeathProtection(LivingEntity entity, ItemCooldowns cooldowns) {
        for (Map.Entry<FollowerItem, ItemStack> entry : resolveAll(entity).entrySet()) {
            // The first follower to return true stops the loop, so later followers are not asked.
            // The head slot's follower is asked first.
            if (entry.getKey().onDeathProtection(entity, entry.getValue(), cooldowns)) {
                return true;
            }
        }
        return false;
    }

    public static void onWakeUp(LivingEntity entity, ItemCooldowns cooldowns) {
        // Unlike death protection, every distinct follower gets the wake-up call.
        resolveAll(entity).forEach((item, stack) -> item.onWakeUp(entity, stack, cooldowns));
    }

    public static FollowerRenderData followerRenderDataOf(LivingEntity entity) {
        // Gives null when the entity has no render data, without creating any.
        return entity.getExistingDataOrNull(CatBurgerAttachmentTypes.FOLLOWER_RENDER);
    }

    /// 服务端：将当前所有者的渲染同步数据继承到目标
    public static void inheritOwnerRenderData(LivingEntity target) {
        // Entities that cannot have an owner keep whatever data they have.
        if (!(target instanceof OwnableEntity ownable)) {
            return;
        }
        UUID ownerUUID = ownable.getOwnerUUID();
        // An ownerless entity drops its render data.
        if (ownerUUID == null) {
            target.removeData(CatBurgerAttachmentTypes.FOLLOWER_RENDER);
            return;
        }
        // If the owner is offline or the level is not a server level, the target keeps its current
        // data.
        ServerPlayer owner = onlineOwnerOf(target, ownerUUID);
        if (owner == null) {
            return;
        }
        FollowerRenderData source = followerRenderDataOf(owner);
        // An owner without render data passes nothing on.
        if (source != null) {
            applyInheritedRenderData(target, source);
        }
    }

    private static ServerPlayer onlineOwnerOf(LivingEntity target, UUID ownerUUID) {
        if (!(target.level() instanceof ServerLevel serverLevel)) {
            return null;
        }
        MinecraftServer server = serverLevel.getServer();
        // A level without a server also gives null, the same as an offline owner.
        return server == null ? null : server.getPlayerList().getPlayer(ownerUUID);
    }

    /// 所有者同步数据更新后，向其在各维度已加载的所属实体同步继承值
    public static void refreshInheritedRenderData(ServerPlayer owner, FollowerRenderData source) {
        // Every entity in every loaded level is scanned, so the cost grows with the number of
        // loaded entities.
        MinecraftServer server = owner.getServer();
        if (server == null) {
            return;
        }
        UUID ownerUUID = owner.getUUID();
        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                // equals is called on the owner's UUID, so an entity with a null owner UUID simply
                // fails the test.
                if (entity instanceof LivingEntity living && entity instanceof OwnableEntity ownable
                        && ownerUUID.equals(ownable.getOwnerUUID())) {
                    applyInheritedRenderData(living, source);
                }
            }
        }
    }

    private static void applyInheritedRenderData(LivingEntity target, FollowerRenderData source) {
        // Both callers pass through this check. inheritOwnerRenderData does not check the option
        // itself.
        if (!CatBurgerServerConfig.PET_CONFIG_SYNC_ENABLED.get()) {
            return;
        }
        // 手动覆盖过的数据不再继承所有者的值
        if (target.hasData(CatBurgerAttachmentTypes.MANUAL_OVERRIDE)) {
            return;
        }
        FollowerRenderData data = followerRenderDataOf(target);
        // Skips the copy when the target already holds the same values.
        if (data != null && data.matches(source)) {
            return;
        }
        // A copy becomes the target's attachment, which syncs it to the clients tracking the target.
        target.setData(CatBurgerAttachmentTypes.FOLLOWER_RENDER, source.copy());
    }

    /// 按物品去重（头部槽优先于饰品槽），每种跟随物保留首个物品堆
    private static Map<FollowerItem, ItemStack> resolveAll(LivingEntity entity) {
        List<WornFollower> all = findAll(entity);
        if (all.isEmpty()) {
            return Map.of();
        }
        // LinkedHashMap keeps the head-first order from findAll, and putIfAbsent keeps the first
        // stack for each item. If the same follower is worn on the head and in a curio slot, the
        // head stack is used.
        Map<FollowerItem, ItemStack> result = new LinkedHashMap<>();
        for (WornFollower worn : all) {
            Item item = worn.itemStack().getItem();
            // Curio entries are checked here as well, because only the head slot was tested with
            // isFollower.
            if (item instanceof FollowerItem followerItem) {
                result.putIfAbsent(followerItem, worn.itemStack());
            }
        }
        return result;
    }
}
