/*
 * A single-stack card whose right-click acts on the mode stored in it. Without sneaking, it first
 * finds a target with FollowerInteractUtil.findTarget and checks it with canApplyTo. ADD then
 * writes the card's render data onto the target, REMOVE deletes that data, and WEAR moves a
 * follower from the offhand onto the target's head. With sneaking, WEAR takes the follower off the
 * target, ADD copies the player's own data into the card, and REMOVE clears the card. World and
 * card data change only on the server. Every path except the no-target pass sends feedback through
 * sendFeedback, which only sends for a ServerPlayer, and returns the same card stack.
 */
package net.cyderix.catburger.item;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Unit;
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
import net.neoforged.neoforge.network.PacketDistributor;
import net.cyderix.catburger.attachment.FollowerRenderData;
import net.cyderix.catburger.compat.CompatManager;
import net.cyderix.catburger.config.CatBurgerServerConfig;
import net.cyderix.catburger.config.FollowerConfigMode;
import net.cyderix.catburger.init.CatBurgerAttachmentTypes;
import net.cyderix.catburger.network.client.packet.ConfigCardFeedbackPacket;
import net.cyderix.catburger.util.FollowerConfigCardData;
import net.cyderix.catburger.util.FollowerConfigCardUtil;
import net.cyderix.catburger.util.FollowerInteractUtil;
import net.cyderix.catburger.util.FollowerUtil;
import net.cyderix.catburger.util.TooltipUtil;

public class FollowerConfigCardItem extends Item {
    public FollowerConfigCardItem(Properties properties) {
        super(properties.stacksTo(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
        ItemStack cardStack = player.getItemInHand(usedHand);
        // The mode is read from the card on every use, so a mode switch takes effect on the next
        // click.
        FollowerConfigMode mode = FollowerConfigCardData.getMode(cardStack);

        // 潜行右击：戴上模式下脱下目标的跟随者挂件，其他模式编辑卡内配置。
        if (player.isShiftKeyDown()) {
            // In WEAR mode sneaking still needs a target; the other sneak actions only touch the
            // card.
            if (mode == FollowerConfigMode.WEAR) return takeOffFollower(level, player, cardStack);
            return handleCardEdit(level, player, cardStack, mode);
        }

        // 非潜行时对准的目标执行当前模式；没有目标则直接放行。
        LivingEntity target = FollowerInteractUtil.findTarget(player);
        // With no target the use is passed through unhandled, and no feedback is sent.
        if (target == null) return InteractionResultHolder.pass(cardStack);
        // A rejected target still consumes the click; canApplyTo has already sent the rejection
        // message.
        if (!canApplyTo(player, target)) return consumedResult(level, cardStack);

        // A switch expression must cover every FollowerConfigMode constant, so adding a mode fails
        // to compile until it gets a case here.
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
        // getConfig gives null for a card with nothing stored, and the target is then left
        // unchanged.
        if (renderData == null) {
            sendFeedback(player, "empty");
            return consumedResult(level, cardStack);
        }

        // World data changes only when level.isClientSide() is false. Feedback is still called on both
        // sides, but sendFeedback sends only for a ServerPlayer.
        if (!level.isClientSide()) {
            // 整份替换为卡内数据，限制到合法范围后打开手动覆盖。
            // Card data may hold out-of-range values, so bounds are enforced before the data is
            // used or synced.
            renderData.clampToBounds();
            target.setData(CatBurgerAttachmentTypes.MANUAL_OVERRIDE, Unit.INSTANCE);
            // The attachment syncs the data to the watchers; in REMOVE mode it is removed, so
            // clients switch between the sent data and their own.
            target.setData(CatBurgerAttachmentTypes.FOLLOWER_RENDER, renderData);
        }
        sendFeedback(player, "applied");
        return consumedResult(level, cardStack);
    }

    /**
     * 清除模式关闭手动覆盖，并移除宠物的渲染数据。
     */
    private InteractionResultHolder<ItemStack> applyRemoveMode(Level level, Player player, LivingEntity target, ItemStack cardStack) {
        // Both attachments are removed together, so the target keeps neither the override marker
        // nor stale render data.
        if (!level.isClientSide()) {
            target.removeData(CatBurgerAttachmentTypes.MANUAL_OVERRIDE);
            target.removeData(CatBurgerAttachmentTypes.FOLLOWER_RENDER);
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
        ItemStack offhandItem = player.getOffhandItem();
        // The main hand holds the card, so the follower to put on must be in the offhand.
        if (!(offhandItem.getItem() instanceof FollowerItem)) {
            sendFeedback(player, "wear.not_follower");
            return consumedResult(level, cardStack);
        }

        ItemStack currentHelmet = target.getItemBySlot(EquipmentSlot.HEAD);
        // The curse check is made on both sides, so a locked helmet is refused before any swap
        // happens.
        if (isLocked(currentHelmet, player)) {
            sendFeedback(player, "wear.locked");
            return consumedResult(level, cardStack);
        }

        if (!level.isClientSide()) {
            // The head slot gets offhandItem.copy(), and then the offhand is overwritten with
            // the old helmet, so the follower moves rather than being duplicated. An empty head
            // leaves the offhand empty.
            target.setItemSlot(EquipmentSlot.HEAD, offhandItem.copy());
            player.setItemInHand(InteractionHand.OFF_HAND, currentHelmet);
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
        if (target == null) return InteractionResultHolder.pass(cardStack);
        if (!canApplyTo(player, target)) return consumedResult(level, cardStack);

        ItemStack currentHelmet = target.getItemBySlot(EquipmentSlot.HEAD);
        // Only a FollowerItem in the head slot is taken off; other helmets are reported as empty
        // and left in place.
        if (currentHelmet.isEmpty() || !(currentHelmet.getItem() instanceof FollowerItem)) {
            sendFeedback(player, "wear.empty");
            return consumedResult(level, cardStack);
        }
        if (isLocked(currentHelmet, player)) {
            sendFeedback(player, "wear.locked");
            return consumedResult(level, cardStack);
        }

        if (!level.isClientSide()) {
            target.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
            // currentHelmet still refers to the stack taken from the slot after it is emptied; the
            // player receives an independent copy.
            ItemStack removedItem = currentHelmet.copy();
            // The offhand is used only if empty; otherwise the inventory is tried, and since
            // follower items stack to one, add either takes the whole stack or the item is
            // dropped.
            if (player.getOffhandItem().isEmpty()) {
                player.setItemInHand(InteractionHand.OFF_HAND, removedItem);
            } else if (!player.getInventory().add(removedItem)) {
                player.drop(removedItem, false);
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
        // Creative players may replace or remove a helmet with the binding curse.
        return !player.isCreative() && EnchantmentHelper.hasBindingCurse(currentHelmet);
    }

    /**
     * 处理不指向实体的配置卡操作。
     * <p>
     * 添加模式复制玩家自身已同步的数据到卡内，其他模式清空卡内配置。
     * </p>
     */
    private InteractionResultHolder<ItemStack> handleCardEdit(Level level, Player player, ItemStack cardStack, FollowerConfigMode mode) {
        if (mode == FollowerConfigMode.ADD) {
            // A player with no render data of their own gets copy_missing, and the card is left
            // unchanged.
            FollowerRenderData playerData = FollowerUtil.followerRenderDataOf(player);
            if (playerData == null) {
                sendFeedback(player, "copy_missing");
                return consumedResult(level, cardStack);
            }

            if (!level.isClientSide()) FollowerConfigCardData.setConfig(cardStack, playerData);
            sendFeedback(player, "copied");
        } else {
            // WEAR never reaches this method because use handles that mode first, so this branch
            // runs for REMOVE.
            if (!level.isClientSide()) FollowerConfigCardData.removeConfig(cardStack);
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
        // Players are refused whatever their relation to the user.
        if (target instanceof Player) {
            sendFeedback(player, "reject.player");
            return false;
        }
        if (target instanceof OwnableEntity ownable) {
            UUID ownerUUID = ownable.getOwnerUUID();
            // Non-ownable mobs, unowned ownables and the user's own pets pass; only pets of
            // another owner are refused.
            if (ownerUUID != null && !player.getUUID().equals(ownerUUID)) {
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
        // Calls on the client side send nothing, so the both-sides calls in the mode methods
        // produce one message.
        if (player instanceof ServerPlayer serverPlayer) {
            PacketDistributor.sendToPlayer(serverPlayer, new ConfigCardFeedbackPacket(FollowerConfigCardUtil.message(messageKey)));
        }
    }

    /**
     * 配置卡不会被消耗，只返回按客户端/服务端区分的成功结果。
     */
    private static InteractionResultHolder<ItemStack> consumedResult(Level level, ItemStack cardStack) {
        // The card stack is returned as is, so it is never shrunk; sidedSuccess gives success on
        // the client and consume on the server.
        return InteractionResultHolder.sidedSuccess(cardStack, level.isClientSide());
    }

    @Override
    public void appendHoverText(ItemStack itemStack, Level level, List<Component> list, TooltipFlag tooltipFlag) {
        String prefix = TooltipUtil.itemKeyPrefix(itemStack.getItem());
        FollowerConfigMode mode = FollowerConfigCardData.getMode(itemStack);
        // The mode line is shown on every tooltip, before the shift check.
        list.add(
                Component.empty()
                        .append(Component.translatable(prefix + "mode"))
                        .append(Component.translatable(prefix + "mode." + mode.getSerializedName()).withStyle(mode.getColor()))
        );

        if (!TooltipUtil.appendShiftHint(list, tooltipFlag)) return;
        // The detail lines are cached per item through cachedEffectLines; the lambda derives the
        // key prefix from the item it is given.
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
        lines.add(TooltipUtil.effectLine(Component.translatable(prefix + "effect.switch_mode")));
        // The pet-sync notice and the maid compat text depend on server config and
        // CompatManager.TLM_LOADED.
        if (CatBurgerServerConfig.PET_CONFIG_SYNC_ENABLED.get()) {
            lines.add(TooltipUtil.effectLine(Component.translatable(prefix + "effect.pet_sync_notice")));
        }

        MutableComponent maidLine = Component.empty().append(Component.translatable(prefix + "effect.maid_death_protection"));
        if (CompatManager.TLM_LOADED) {
            maidLine.append(Component.translatable(prefix + "effect.maid_compat"));
        }
        lines.add(TooltipUtil.effectLine(maidLine));

        // Two lines per mode, in the fixed order ADD, REMOVE, WEAR.
        lines.add(modeEffectLine(prefix, FollowerConfigMode.ADD, "effect.add.write"));
        lines.add(modeEffectLine(prefix, FollowerConfigMode.ADD, "effect.add.copy"));
        lines.add(modeEffectLine(prefix, FollowerConfigMode.REMOVE, "effect.remove.clear"));
        lines.add(modeEffectLine(prefix, FollowerConfigMode.REMOVE, "effect.remove.reset"));
        lines.add(modeEffectLine(prefix, FollowerConfigMode.WEAR, "effect.wear.put"));
        lines.add(modeEffectLine(prefix, FollowerConfigMode.WEAR, "effect.wear.take"));
        return lines;
    }

    /**
     * Each line is a colored mode label from the mode's serialized name followed by the detail
     * text.
     */
    private static Component modeEffectLine(String prefix, FollowerConfigMode mode, String detailKey) {
        return TooltipUtil.effectLine(
                Component.empty()
                        .append(Component.translatable(prefix + "effect.prefix." + mode.getSerializedName()).withStyle(mode.getColor()))
                        .append(Component.translatable(prefix + detailKey))
        );
    }
}
