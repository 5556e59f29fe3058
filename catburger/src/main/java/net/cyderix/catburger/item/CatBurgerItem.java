/*
 * A worn follower item whose effects come from server config values read on each call. For players
 * it tops up hunger on a tick interval up to a limit. It can save its wearer from death by
 * restoring health, and for players hunger and saturation, unless its stack is on cooldown. The
 * tooltip lines are built from the same config values, so what they describe follows the current
 * settings.
 */
package net.cyderix.catburger.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.cyderix.catburger.config.CatBurgerServerConfig;
import net.cyderix.catburger.network.client.packet.PlayerDeathPacket;
import net.cyderix.catburger.util.TooltipUtil;

public class CatBurgerItem extends FollowerItem {
    public CatBurgerItem(Properties properties) {
        super(properties);
    }

    @Override
    public void tick(LivingEntity wearer, ItemStack wornStack) {
        if (wearer instanceof Player player) {
            // 1. 先检查间隔
            int interval = CatBurgerServerConfig.FOOD_LEVEL_RESTORATION_INTERVAL.get();

            // 间隔>0时进行取模判断，否则每tick都回复
            if (interval > 0 && wearer.tickCount % interval != 0) {
                return;
            }

            FoodData foodData = player.getFoodData();
            int currentFoodLevel = foodData.getFoodLevel();
            int restorationLimit = CatBurgerServerConfig.FOOD_LEVEL_RESTORATION_LIMIT.get();

            // 2. 检查是否需要回复
            if (currentFoodLevel < restorationLimit) {
                // 执行回复
                int amount = CatBurgerServerConfig.FOOD_LEVEL_RESTORATION_AMOUNT.get();
                // The result is clamped to the limit. With level 17, amount 4 and limit 18, the
                // new level is 18 rather than 21.
                int newFoodLevel = Math.min(currentFoodLevel + amount, restorationLimit);
                foodData.setFoodLevel(newFoodLevel);
            }
        }
    }

    @Override
    public boolean onDeathProtection(LivingEntity wearer, ItemStack wornStack, ItemCooldowns cooldowns) {
        // Returning false here and on the cooldown check below means no protection is applied.
        if (!CatBurgerServerConfig.DEATH_PROTECTION_ENABLED.get()) return false;
        if (cooldowns.isOnCooldown(wornStack)) return false;

        if (CatBurgerServerConfig.USE_HEALTH_PERCENTAGE.get()) {
            // 用生命上限乘百分比来动态生成
            float maxHealth = wearer.getMaxHealth();
            // The config percentage is scaled to a fraction of max health. With 20 max health and
            // 50 percent, health is set to 10.0.
            float healthToRestore = maxHealth * (CatBurgerServerConfig.RESTORE_HEALTH_PERCENTAGE.get().floatValue() / 100.0f);
            wearer.setHealth(healthToRestore);
        } else {
            // 使用固定值
            wearer.setHealth(CatBurgerServerConfig.RESTORE_HEALTH.get());
        }

        // Hunger and saturation are restored only for players, while health is restored for any
        // living wearer.
        if (wearer instanceof Player player) {
            FoodData foodData = player.getFoodData();
            foodData.setFoodLevel(CatBurgerServerConfig.RESTORE_FOOD_LEVEL.get());
            foodData.setSaturation(CatBurgerServerConfig.RESTORE_SATURATION.get());
        }

        // The cooldown is placed on the worn stack after the restore, so a second lethal hit
        // within the duration fails the check above.
        cooldowns.addCooldown(wornStack, CatBurgerServerConfig.COOLDOWN_DURATION.get());

        // The protected-from-death entity event is broadcast through the level.
        wearer.level().broadcastEntityEvent(wearer, EntityEvent.PROTECTED_FROM_DEATH);

        // The packet carrying the worn stack is sent only when the wearer is a server-side player.
        if (wearer instanceof ServerPlayer serverPlayer)
            PacketDistributor.sendToPlayer(serverPlayer, new PlayerDeathPacket(wornStack));

        return true;
    }

    @Override
    protected List<Component> buildEffectLines() {
        String keyPrefix = TooltipUtil.itemKeyPrefix(this);
        List<Component> lines = new ArrayList<>();

        int interval = CatBurgerServerConfig.FOOD_LEVEL_RESTORATION_INTERVAL.get();
        // The interval is shown in seconds at 20 ticks per second, so 40 ticks displays as 2.
        if (interval > 0) {
            lines.add(TooltipUtil.effectLine(Component.translatable(keyPrefix + "effect.food_level_restoration",
                    TooltipUtil.formatNumber(interval / 20.0D),
                    TooltipUtil.formatNumber(CatBurgerServerConfig.FOOD_LEVEL_RESTORATION_AMOUNT.get()),
                    TooltipUtil.formatNumber(CatBurgerServerConfig.FOOD_LEVEL_RESTORATION_LIMIT.get()))));
        } else {
            // This branch mirrors the every-tick case in tick.
            lines.add(TooltipUtil.effectLine(Component.translatable(keyPrefix + "effect.food_level_restoration.every_tick",
                    TooltipUtil.formatNumber(CatBurgerServerConfig.FOOD_LEVEL_RESTORATION_AMOUNT.get()),
                    TooltipUtil.formatNumber(CatBurgerServerConfig.FOOD_LEVEL_RESTORATION_LIMIT.get()))));
        }

        // Like the early false in onDeathProtection, the death protection lines are left out when
        // it is disabled.
        if (!CatBurgerServerConfig.DEATH_PROTECTION_ENABLED.get()) return lines;

        Component healthLine = TooltipUtil.deathProtectionHealthComponent(keyPrefix,
                CatBurgerServerConfig.USE_HEALTH_PERCENTAGE.get(),
                CatBurgerServerConfig.RESTORE_HEALTH_PERCENTAGE.get(),
                CatBurgerServerConfig.RESTORE_HEALTH.get());
        Component foodLine = Component.translatable(keyPrefix + "effect.death_protection.restore_food_level",
                TooltipUtil.formatNumber(CatBurgerServerConfig.RESTORE_FOOD_LEVEL.get()),
                TooltipUtil.formatNumber(CatBurgerServerConfig.RESTORE_SATURATION.get()));
        // The health and food parts are joined into one effect line.
        lines.add(TooltipUtil.effectLine(Component.empty().append(healthLine).append(foodLine)));

        lines.add(TooltipUtil.effectLine(TooltipUtil.deathProtectionCooldownComponent(keyPrefix)));
        TooltipUtil.appendDeathProtectionWakeUpLine(lines, keyPrefix);
        return lines;
    }
}
