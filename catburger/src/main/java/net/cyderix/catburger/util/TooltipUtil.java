/*
 * Builds tooltip text for the mod's items: translation keys from the item's registry path, grey
 * bullet-prefixed effect lines, a Shift hint, and death-protection lines that read server config
 * values. Effect lines are built once per item by a caller-supplied builder and kept in a shared
 * concurrent map. They stay cached until invalidateEffectLineCache clears the map, so
 * config-dependent lines only change after a clear. Numbers are shown with at most three decimals.
 */
package net.cyderix.catburger.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.TooltipFlag;
import net.cyderix.catburger.config.CatBurgerServerConfig;

/**
 * 物品提示辅助工具
 */
public class TooltipUtil {
    public static final String TOOLTIP_PREFIX = "item.catburger.tooltip.";

    private static final String NON_BREAKING_SPACE = "\u00A0";
    private static final String LINE_PREFIX = NON_BREAKING_SPACE + "\u2022" + NON_BREAKING_SPACE;

    private static final Map<Item, List<Component>> EFFECT_LINE_CACHE = new ConcurrentHashMap<>();

    public static String itemKeyPrefix(Item item) {
        // Uses only the registry path and a fixed "catburger" namespace, so an item registered as
        // catburger:cat_burger gives "item.catburger.cat_burger.".
        return "item.catburger." + BuiltInRegistries.ITEM.getKey(item).getPath() + ".";
    }

    public static <T extends Item> List<Component> cachedEffectLines(T item, Function<T, List<Component>> builder) {
        // The builder runs only on the first request for an item, and later callers get the same
        // list instance, so any change to it stays in the cache.
        return EFFECT_LINE_CACHE.computeIfAbsent(item, ignored -> builder.apply(item));
    }

    public static void invalidateEffectLineCache() {
        EFFECT_LINE_CACHE.clear();
    }

    public static boolean appendShiftHint(List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        // The return value lets the caller add detailed lines only while Shift is held, and the
        // hint key turns yellow in that state.
        boolean shiftDown = Screen.hasShiftDown();
        tooltipComponents.add(Component.translatable("item.catburger.tooltip.shift_hint",
                Component.translatable("item.catburger.tooltip.hint.shift")
                        .withStyle(shiftDown ? ChatFormatting.YELLOW : ChatFormatting.DARK_GRAY))
                .withStyle(ChatFormatting.GRAY));
        return shiftDown;
    }

    public static MutableComponent effectLine(Component content) {
        return Component.literal(LINE_PREFIX).append(content).withStyle(ChatFormatting.GRAY);
    }

    public static Component deathProtectionHealthComponent(String keyPrefix, boolean useHealthPercentage,
                                                         double healthPercentage, double fixedHealth) {
        // Only one of the two values is shown, chosen by the flag; for example, 50.0 formats as
        // "50".
        return useHealthPercentage
                ? Component.translatable(keyPrefix + "effect.death_protection.restore_health_percentage",
                formatNumber(healthPercentage))
                : Component.translatable(keyPrefix + "effect.death_protection.restore_health",
                formatNumber(fixedHealth));
    }

    public static Component deathProtectionCooldownComponent(String keyPrefix) {
        // Divides by 20 to turn the configured tick count into seconds, so 600 ticks shows as
        // "30".
        return Component.translatable(keyPrefix + "effect.death_protection.cooldown",
                formatNumber(CatBurgerServerConfig.COOLDOWN_DURATION.get() / 20.0D));
    }

    public static void appendDeathProtectionWakeUpLine(List<Component> effectLines, String keyPrefix) {
        if (!CatBurgerServerConfig.RESET_COOLDOWN_ON_WAKE_UP.get()) {
            return;
        }
        effectLines.add(effectLine(Component.translatable(keyPrefix + "effect.death_protection.wake_up")));
    }

    public static String formatNumber(double value) {
        // The US symbols keep "." as the decimal separator in every locale, and the pattern drops
        // trailing zeros: 3.0 gives "3", 1.23456 gives "1.235".
        DecimalFormat decimalFormat = new DecimalFormat("0.###", DecimalFormatSymbols.getInstance(Locale.US));
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(value);
    }
}
