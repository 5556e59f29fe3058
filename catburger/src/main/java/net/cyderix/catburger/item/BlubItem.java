/*
 * A head-worn follower item with two jobs: on ticks passing the configured interval it applies the
 * configured tick effects to a player wearer, and on death it heals the wearer, applies radius
 * effects to nearby entities, starts the item cooldown and notifies clients. findRadiusTargets and
 * isAffectedCategory pick the radius targets: a box query, then a category switch per entity, then
 * a sphere test. The tooltip path reads the same config. buildEffectLines lists the tick effects,
 * then, while protection is enabled, adds one health-plus-radius line (buildDeathProtectionLine
 * and buildRadiusComponent), a cooldown line and a wake-up line.
 */
package net.cyderix.catburger.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.cyderix.catburger.config.CatBurgerServerConfig;
import net.cyderix.catburger.config.ConfiguredEffect;
import net.cyderix.catburger.network.client.packet.PlayerDeathPacket;
import net.cyderix.catburger.util.TooltipUtil;

public class BlubItem extends FollowerItem {
    public BlubItem(Properties properties) {
        super(properties);
    }

    @Override
    public void tick(LivingEntity wearer, ItemStack wornStack) {
        // Non-player wearers get no tick effects; the pattern also binds the Player that applyTo
        // needs.
        if (!(wearer instanceof Player player)) return;
        // Example: with interval 20, only ticks where the wearer's tickCount is a multiple of 20
        // get past the check below, so effects are refreshed every 20th tick.
        int interval = CatBurgerServerConfig.BLUB_TICK_EFFECT_INTERVAL.get();
        // 0 或负数表示每 tick 都刷新效果；正整数按配置间隔执行。
        if (interval > 0 && wearer.tickCount % interval != 0) return;
        // The effect list is resolved on every run that passes, so it follows the current config.
        ConfiguredEffect.resolve(CatBurgerServerConfig.BLUB_TICK_EFFECTS.get())
                .forEach(effect -> effect.applyTo(player));
    }

    @Override
    public boolean onDeathProtection(LivingEntity wearer, ItemStack wornStack, ItemCooldowns cooldowns) {
        // When protection is disabled, false is returned before the cooldown check, so health,
        // effects and cooldown are untouched.
        if (!CatBurgerServerConfig.BLUB_DEATH_PROTECTION_ENABLED.get()) return false;
        // A true result from cooldowns.isOnCooldown(wornStack) refuses protection without healing,
        // applying effects or starting a new cooldown.
        if (cooldowns.isOnCooldown(wornStack)) return false;

        // 按配置选择恢复最大生命值的百分比或固定数值。
        if (CatBurgerServerConfig.BLUB_USE_HEALTH_PERCENTAGE.get()) {
            float maxHealth = wearer.getMaxHealth();
            // The percentage is divided by 100 to get a factor of max health; for example, max
            // health 20 with percentage 50 gives 20 * 0.5 = 10 health.
            wearer.setHealth(maxHealth * (CatBurgerServerConfig.BLUB_RESTORE_HEALTH_PERCENTAGE.get().floatValue() / 100.0F));
        } else {
            // The fixed value is set as is, not scaled by max health.
            wearer.setHealth(CatBurgerServerConfig.BLUB_RESTORE_HEALTH.get());
        }

        List<ConfiguredEffect> radiusEffects = ConfiguredEffect.resolve(CatBurgerServerConfig.BLUB_RADIUS_EFFECTS.get());
        // An empty effect list skips the entity search entirely.
        if (!radiusEffects.isEmpty()) {
            for (LivingEntity target : findRadiusTargets(wearer)) {
                radiusEffects.forEach(effect -> effect.applyTo(target));
            }
        }

        // The cooldown starts only after a successful protection and is keyed on the worn stack,
        // so a second death during it hits the cooldown check above and gets false.
        cooldowns.addCooldown(wornStack, CatBurgerServerConfig.COOLDOWN_DURATION.get());
        // 广播图腾实体事件以播放复活表现。
        wearer.level().broadcastEntityEvent(wearer, EntityEvent.PROTECTED_FROM_DEATH);

        // 通知佩戴的玩家客户端死亡保护已触发。
        if (wearer instanceof ServerPlayer serverPlayer)
            PacketDistributor.sendToPlayer(serverPlayer, new PlayerDeathPacket(wornStack));
        // True tells the caller that protection fired and the wearer was healed.
        return true;
    }

    /**
     * 查找伶湃吧死亡保护半径内的实体。
     * <p>
     * 只保留符合分类配置且位于球形半径内的目标。
     * </p>
     */
    private List<LivingEntity> findRadiusTargets(LivingEntity wearer) {
        // The same radius drives both the coarse box query and the exact sphere test below.
        double radius = CatBurgerServerConfig.BLUB_RADIUS.get();
        List<LivingEntity> targets = new ArrayList<>();
        // The bounding box grown by radius on every side contains the sphere plus its corners, so
        // this query over-collects and the loop filters it down.
        for (LivingEntity candidate : wearer.level().getEntitiesOfClass(
                LivingEntity.class,
                wearer.getBoundingBox().inflate(radius)
        )) {
            if (!isAffectedCategory(wearer, candidate)) continue;
            // Squared distances avoid a square root; for example, with radius 4 any candidate
            // whose squared distance exceeds 16 is dropped, even if it was inside the box corners.
            if (candidate.distanceToSqr(wearer) > radius * radius) continue;
            targets.add(candidate);
        }
        return targets;
    }

    /**
     * The first matching branch decides, so a player wearer counts as self and never as a player;
     * an OwnableEntity with a null owner UUID falls through to the other-mobs switch.
     */
    private boolean isAffectedCategory(LivingEntity wearer, LivingEntity candidate) {
        // 按自身、玩家、有主宠物、其他生物的顺序匹配分类开关。
        if (candidate == wearer) return CatBurgerServerConfig.BLUB_RADIUS_AFFECT_SELF.get();
        if (candidate instanceof Player) return CatBurgerServerConfig.BLUB_RADIUS_AFFECT_PLAYERS.get();
        if (candidate instanceof OwnableEntity ownableEntity && ownableEntity.getOwnerUUID() != null) {
            return CatBurgerServerConfig.BLUB_RADIUS_AFFECT_PETS.get();
        }
        return CatBurgerServerConfig.BLUB_RADIUS_AFFECT_OTHER_MOBS.get();
    }

    @Override
    protected List<Component> buildEffectLines() {
        String keyPrefix = TooltipUtil.itemKeyPrefix(this);
        List<Component> lines = new ArrayList<>();
        int interval = CatBurgerServerConfig.BLUB_TICK_EFFECT_INTERVAL.get();
        // 0 或负数不是秒数，需要单独翻译成“每 tick”提示。
        boolean everyTick = interval <= 0;
        for (ConfiguredEffect effect : ConfiguredEffect.resolve(CatBurgerServerConfig.BLUB_TICK_EFFECTS.get())) {
            // Durations and the interval are in ticks, and dividing by 20 gives seconds; for
            // example, interval 40 and duration 100 display as 2 and 5.
            Component line = everyTick
                    ? Component.translatable(
                    keyPrefix + "effect.tick_effects.entry.every_tick",
                    effect.displayName(),
                    TooltipUtil.formatNumber(effect.duration() / 20.0D)
            )
                    : Component.translatable(
                    keyPrefix + "effect.tick_effects.entry",
                    TooltipUtil.formatNumber(interval / 20.0D),
                    effect.displayName(),
                    TooltipUtil.formatNumber(effect.duration() / 20.0D)
            );
            lines.add(TooltipUtil.effectLine(line));
        }

        // With protection disabled, the tooltip ends after the tick-effect lines.
        if (!CatBurgerServerConfig.BLUB_DEATH_PROTECTION_ENABLED.get()) return lines;

        // 死亡保护的生命恢复与半径效果合并为一行。
        lines.add(TooltipUtil.effectLine(buildDeathProtectionLine(keyPrefix)));
        lines.add(TooltipUtil.effectLine(TooltipUtil.deathProtectionCooldownComponent(keyPrefix)));
        TooltipUtil.appendDeathProtectionWakeUpLine(lines, keyPrefix);
        return lines;
    }

    /**
     * 构建伶湃吧死亡保护悬浮提示。
     * <p>
     * 生命恢复文案后拼接按对象和效果组成的半径信息。
     * </p>
     */
    private Component buildDeathProtectionLine(String keyPrefix) {
        // The same percentage switch as onDeathProtection picks whether the percentage or the
        // fixed health value is shown.
        Component healthValue = TooltipUtil.deathProtectionHealthComponent(
                keyPrefix,
                CatBurgerServerConfig.BLUB_USE_HEALTH_PERCENTAGE.get(),
                CatBurgerServerConfig.BLUB_RESTORE_HEALTH_PERCENTAGE.get(),
                CatBurgerServerConfig.BLUB_RESTORE_HEALTH.get()
        );
        List<ConfiguredEffect> radiusEffects = ConfiguredEffect.resolve(CatBurgerServerConfig.BLUB_RADIUS_EFFECTS.get());
        return Component.empty()
                .append(healthValue)
                .append(buildRadiusComponent(keyPrefix, radiusEffects));
    }

    private Component buildRadiusComponent(String keyPrefix, List<ConfiguredEffect> radiusEffects) {
        // With no radius effects, only the health text remains in the line.
        if (radiusEffects.isEmpty()) return Component.empty();

        boolean affectSelf = CatBurgerServerConfig.BLUB_RADIUS_AFFECT_SELF.get();
        boolean affectPlayers = CatBurgerServerConfig.BLUB_RADIUS_AFFECT_PLAYERS.get();
        boolean affectPets = CatBurgerServerConfig.BLUB_RADIUS_AFFECT_PETS.get();
        boolean affectOtherMobs = CatBurgerServerConfig.BLUB_RADIUS_AFFECT_OTHER_MOBS.get();
        List<Component> enabledTargets = new ArrayList<>();
        List<Component> disabledTargets = new ArrayList<>();
        // Each of these three categories lands in exactly one list; other mobs are not collected,
        // because they only choose which phrasing is used below.
        collectTarget(enabledTargets, disabledTargets, affectSelf, keyPrefix + "effect.target.self");
        collectTarget(enabledTargets, disabledTargets, affectPlayers, keyPrefix + "effect.target.players");
        collectTarget(enabledTargets, disabledTargets, affectPets, keyPrefix + "effect.target.pets");
        // With no category enabled at all, the radius text is omitted, matching the empty target
        // list the search would produce.
        if (!affectOtherMobs && enabledTargets.isEmpty()) return Component.empty();

        String radius = TooltipUtil.formatNumber(CatBurgerServerConfig.BLUB_RADIUS.get());
        Component effects = joinRadiusEffects(keyPrefix, radiusEffects);
        // Three phrasings: all four categories on gives scope_all; other mobs on but some of self,
        // players or pets off gives scope_excluded, naming the disabled ones; other mobs off gives
        // scope, naming the enabled ones.
        if (affectOtherMobs && disabledTargets.isEmpty()) {
            return Component.translatable(
                    keyPrefix + "effect.death_protection.radius_effects.scope_all",
                    radius,
                    effects
            );
        }
        if (affectOtherMobs) {
            return Component.translatable(
                    keyPrefix + "effect.death_protection.radius_effects.scope_excluded",
                    radius,
                    joinComponents(keyPrefix, disabledTargets),
                    effects
            );
        }
        return Component.translatable(
                keyPrefix + "effect.death_protection.radius_effects.scope",
                radius,
                joinComponents(keyPrefix, enabledTargets),
                effects
        );
    }

    private static void collectTarget(
            List<Component> enabledTargets,
            List<Component> disabledTargets,
            boolean enabled,
            String key
    ) {
        List<Component> targets = enabled ? enabledTargets : disabledTargets;
        targets.add(Component.translatable(key));
    }

    private static Component joinRadiusEffects(String keyPrefix, List<ConfiguredEffect> radiusEffects) {
        List<Component> effects = new ArrayList<>();
        for (ConfiguredEffect effect : radiusEffects) {
            effects.add(Component.translatable(
                    keyPrefix + "effect.death_protection.radius_effects.item",
                    effect.displayName(),
                    TooltipUtil.formatNumber(effect.duration() / 20.0D)
            ));
        }
        return joinComponents(keyPrefix, effects);
    }

    /**
     * The separator goes before every element except the first; an empty list yields an empty
     * component.
     */
    private static MutableComponent joinComponents(String keyPrefix, List<Component> components) {
        MutableComponent result = Component.empty();
        for (int i = 0; i < components.size(); i++) {
            if (i > 0) result.append(Component.translatable(keyPrefix + "effect.list_separator"));
            result.append(components.get(i));
        }
        return result;
    }
}
