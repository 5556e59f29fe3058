package net.cyderix.catburger.item;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.cyderix.catburger.capability.FollowerRenderData;
import net.cyderix.catburger.compat.CompatManager;
import net.cyderix.catburger.config.CatBurgerServerConfig;
import net.cyderix.catburger.config.FollowerConfigMode;
import net.cyderix.catburger.network.PacketManager;
import net.cyderix.catburger.network.client.packet.ConfigCardFeedbackPacket;
import net.cyderix.catburger.network.server.packet.ClientboundFollowerRenderDataPacket;
import net.cyderix.catburger.util.FollowerConfigCardData;
import net.cyderix.catburger.util.FollowerConfigCardUtil;
import net.cyderix.catburger.util.FollowerInteractUtil;
import net.cyderix.catburger.util.FollowerUtil;
import net.cyderix.catburger.util.TooltipUtil;

/**
 * Config card with three modes: ADD writes stored render data to a pet, REMOVE drops a pet's
 * manual override, and WEAR moves follower items on and off a target's head.
 */
public class FollowerConfigCardItem extends Item {
    public FollowerConfigCardItem() {
        super(new Properties().m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand usedHand) {
        ItemStack cardStack = player.m_21120_(usedHand);
        FollowerConfigMode mode = FollowerConfigCardData.getMode(cardStack);

        // 潜行右击：戴上模式下脱下目标的跟随者挂件，其他模式编辑卡内配置。
        if (player.m_6144_()) {
            // In WEAR mode, sneaking still acts on the aimed target, which takeOffFollower looks
            // up itself.
            if (mode == FollowerConfigMode.WEAR) return takeOffFollower(level, player, cardStack);
            return handleCardEdit(level, player, cardStack, mode);
        }

        // 非潜行时对准的目标执行当前模式；没有目标则直接放行。
        LivingEntity target = FollowerInteractUtil.findTarget(player);
        if (target == null) return InteractionResultHolder.m_19100_(cardStack);
        // canApplyTo already sent the rejection message, so only the result is returned here.
        if (!canApplyTo(player, target)) return consumedResult(level, cardStack);

        return switch (mode) {
            case ADD -> applyAddMode(level, player, target, cardStack);
            case REMOVE -> applyRemoveMode(level, player, target, cardStack);
            case WEAR -> putOnFollower(level, player, target, cardStack);
        };
    }

    /**
     * 添加模式把卡内 NBT 整份应用到宠物，并打开手动配置覆盖。
     */
    private InteractionResultHolder<ItemStack> applyAddMode(Level level, Player player, LivingEntity target, ItemStack cardStack) {
        FollowerRenderData renderData = FollowerConfigCardData.getConfig(cardStack);
        if (renderData == null) {
            sendFeedback(player, "empty");
            return consumedResult(level, cardStack);
        }

        // World data changes only when level.m_5776_() is false. Feedback is still called on both
        // sides, but sendFeedback sends only for a ServerPlayer.
        if (!level.m_5776_()) {
            FollowerRenderData targetData = FollowerUtil.followerRenderDataOf(target);
            // 整份替换为卡内数据，限制到合法范围后打开手动覆盖。
            targetData.deserializeNBT(renderData.serializeNBT());
            // Card NBT may hold out-of-range values, so bounds are enforced before the data is
            // used or sent.
            targetData.clampToBounds();
            targetData.setManualOverride(true);
            // Watchers and the target get the override flag true here and false in REMOVE mode, so
            // clients switch between the sent data and their own.
            PacketManager.sendToTrackingAndSelf(
                    new ClientboundFollowerRenderDataPacket(target.m_20148_(), true, targetData),
                    target
            );
        }
        sendFeedback(player, "applied");
        return consumedResult(level, cardStack);
    }

    /**
     * 清除模式关闭手动覆盖，并把宠物数据标记为未同步。
     */
    private InteractionResultHolder<ItemStack> applyRemoveMode(Level level, Player player, LivingEntity target, ItemStack cardStack) {
        if (!level.m_5776_()) {
            FollowerRenderData targetData = FollowerUtil.followerRenderDataOf(target);
            targetData.setManualOverride(false);
            targetData.markUnsynced();
            PacketManager.sendToTrackingAndSelf(
                    new ClientboundFollowerRenderDataPacket(target.m_20148_(), false, targetData),
                    target
            );
        }
        sendFeedback(player, "removed");
        return consumedResult(level, cardStack);
    }

    /**
     * 戴上模式把副手的跟随者挂件戴到目标头部，目标原头部物品换到玩家副手。
     * <p>
     * 目标原头部物品带有绑定诅咒时拒绝替换（创造模式除外）。
     * </p>
     */
    private InteractionResultHolder<ItemStack> putOnFollower(Level level, Player player, LivingEntity target, ItemStack cardStack) {
        ItemStack offhandItem = player.m_21206_();
        if (!(offhandItem.m_41720_() instanceof FollowerItem)) {
            sendFeedback(player, "wear.not_follower");
            return consumedResult(level, cardStack);
        }

        ItemStack currentHelmet = target.m_6844_(EquipmentSlot.HEAD);
        if (isLocked(currentHelmet, player)) {
            sendFeedback(player, "wear.locked");
            return consumedResult(level, cardStack);
        }

        boolean changed = !level.m_5776_();
        if (changed) {
            // The head slot gets offhandItem.m_41777_(), and then the offhand is overwritten with
            // the old helmet, so the follower moves rather than being duplicated. An empty head
            // leaves the offhand empty.
            target.m_8061_(EquipmentSlot.HEAD, offhandItem.m_41777_());
            player.m_21008_(InteractionHand.OFF_HAND, currentHelmet);
        }
        sendFeedback(player, "wear.applied");
        return consumedResult(level, cardStack);
    }

    /**
     * 脱下模式只处理目标头部槽中的跟随者挂件。
     * <p>
     * 取下的挂件优先放入空副手，其次放入背包，都放不下时掉落。
     * </p>
     */
    private InteractionResultHolder<ItemStack> takeOffFollower(Level level, Player player, ItemStack cardStack) {
        LivingEntity target = FollowerInteractUtil.findTarget(player);
        if (target == null) return InteractionResultHolder.m_19100_(cardStack);
        if (!canApplyTo(player, target)) return consumedResult(level, cardStack);

        ItemStack currentHelmet = target.m_6844_(EquipmentSlot.HEAD);
        // A non-follower item on the head is reported as empty before the curse check, so such
        // items are never touched.
        if (currentHelmet.m_41619_() || !(currentHelmet.m_41720_() instanceof FollowerItem)) {
            sendFeedback(player, "wear.empty");
            return consumedResult(level, cardStack);
        }
        if (isLocked(currentHelmet, player)) {
            sendFeedback(player, "wear.locked");
            return consumedResult(level, cardStack);
        }

        boolean changed = !level.m_5776_();
        if (changed) {
            // The head is cleared before the item is handed out. Placement tries an empty offhand,
            // then the inventory, then drops the item at the player.
            target.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
            ItemStack removedItem = currentHelmet.m_41777_();
            if (player.m_21206_().m_41619_()) {
                player.m_21008_(InteractionHand.OFF_HAND, removedItem);
            } else if (!player.m_150109_().m_36054_(removedItem)) {
                player.m_36176_(removedItem, false);
            }
        }
        sendFeedback(player, "wear.removed");
        return consumedResult(level, cardStack);
    }

    /**
     * 判断头部物品是否因绑定诅咒而不可取下。
     * <p>
     * 创造模式忽略诅咒。
     * </p>
     */
    private static boolean isLocked(ItemStack currentHelmet, Player player) {
        return !player.m_7500_() && EnchantmentHelper.m_44920_(currentHelmet);
    }

    /**
     * 处理不指向实体的配置卡操作。
     * <p>
     * 添加模式复制玩家自身已同步的数据到卡内，其他模式清空卡内配置。
     * </p>
     */
    private InteractionResultHolder<ItemStack> handleCardEdit(Level level, Player player, ItemStack cardStack, FollowerConfigMode mode) {
        if (mode == FollowerConfigMode.ADD) {
            FollowerRenderData playerData = FollowerUtil.followerRenderDataOf(player);
            // Only synced data is copied, so the card never stores unsynced defaults.
            if (playerData == null || !playerData.isSynced()) {
                sendFeedback(player, "copy_missing");
                return consumedResult(level, cardStack);
            }

            if (!level.m_5776_()) FollowerConfigCardData.setConfig(cardStack, playerData);
            sendFeedback(player, "copied");
        } else {
            if (!level.m_5776_()) FollowerConfigCardData.removeConfig(cardStack);
            sendFeedback(player, "cleared");
        }
        return consumedResult(level, cardStack);
    }

    /**
     * 统一检查配置卡可作用的目标范围。
     * <p>
     * 玩家不能作为目标；属于其他主人的宠物也会被拒绝。
     * </p>
     */
    private static boolean canApplyTo(Player player, LivingEntity target) {
        if (target instanceof Player) {
            sendFeedback(player, "reject.player");
            return false;
        }
        if (target instanceof OwnableEntity ownable) {
            UUID ownerUUID = ownable.m_21805_();
            // Ownable entities with no owner are accepted like ordinary mobs.
            if (ownerUUID != null && !player.m_20148_().equals(ownerUUID)) {
                sendFeedback(player, "reject.owned");
                return false;
            }
        }
        return true;
    }

    /**
     * 发送配置卡执行结果提示。
     * <p>
     * 只在服务端向该玩家发包。
     * </p>
     */
    private static void sendFeedback(Player player, String messageKey) {
        if (player instanceof ServerPlayer serverPlayer) {
            PacketManager.sendToClient(new ConfigCardFeedbackPacket(FollowerConfigCardUtil.message(messageKey)), serverPlayer);
        }
    }

    /**
     * 配置卡不会被消耗，只返回按客户端/服务端区分的成功结果。
     */
    private static InteractionResultHolder<ItemStack> consumedResult(Level level, ItemStack cardStack) {
        return InteractionResultHolder.m_19092_(cardStack, level.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack itemStack, Level level, List<Component> list, TooltipFlag tooltipFlag) {
        String prefix = TooltipUtil.itemKeyPrefix(itemStack.m_41720_());
        FollowerConfigMode mode = FollowerConfigCardData.getMode(itemStack);
        list.add(
                Component.m_237119_()
                        .m_7220_(Component.m_237115_(prefix + "mode"))
                        .m_7220_(Component.m_237115_(prefix + "mode." + mode.m_7912_()).m_130940_(mode.getColor()))
        );

        // Detailed lines appear only when appendShiftHint returns true. The mode line above always
        // shows.
        if (!TooltipUtil.appendShiftHint(list, tooltipFlag)) return;
        list.addAll(TooltipUtil.cachedEffectLines(this, item -> buildEffectLines(TooltipUtil.itemKeyPrefix(item))));
    }

    /**
     * 构建配置卡基础效果说明，按模式分点保持悬浮提示可读。
     * <p>
     * 宠物同步提示只在对应配置开启时追加。
     * </p>
     */
    private static List<Component> buildEffectLines(String prefix) {
        List<Component> lines = new ArrayList<>();
        lines.add(TooltipUtil.effectLine(Component.m_237115_(prefix + "effect.switch_mode")));
        if (CatBurgerServerConfig.PET_CONFIG_SYNC_ENABLED.get()) {
            lines.add(TooltipUtil.effectLine(Component.m_237115_(prefix + "effect.pet_sync_notice")));
        }

        MutableComponent maidLine = Component.m_237119_().m_7220_(Component.m_237115_(prefix + "effect.maid_death_protection"));
        if (CompatManager.TLM_LOADED) {
            maidLine.m_7220_(Component.m_237115_(prefix + "effect.maid_compat"));
        }
        lines.add(TooltipUtil.effectLine(maidLine));

        // Each mode has two lines, one for a targeted use and one for a sneaking use.
        lines.add(modeEffectLine(prefix, FollowerConfigMode.ADD, "effect.add.write"));
        lines.add(modeEffectLine(prefix, FollowerConfigMode.ADD, "effect.add.copy"));
        lines.add(modeEffectLine(prefix, FollowerConfigMode.REMOVE, "effect.remove.clear"));
        lines.add(modeEffectLine(prefix, FollowerConfigMode.REMOVE, "effect.remove.reset"));
        lines.add(modeEffectLine(prefix, FollowerConfigMode.WEAR, "effect.wear.put"));
        lines.add(modeEffectLine(prefix, FollowerConfigMode.WEAR, "effect.wear.take"));
        return lines;
    }

    private static Component modeEffectLine(String prefix, FollowerConfigMode mode, String detailKey) {
        return TooltipUtil.effectLine(
                Component.m_237119_()
                        .m_7220_(Component.m_237115_(prefix + "effect.prefix." + mode.m_7912_()).m_130940_(mode.getColor()))
                        .m_7220_(Component.m_237115_(prefix + detailKey))
        );
    }
}
