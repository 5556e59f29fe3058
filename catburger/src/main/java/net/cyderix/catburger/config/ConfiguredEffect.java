/*
 * Parses config entries such as "minecraft:night_vision|400|0" into a registered mob effect, a
 * duration and an amplifier, returning an empty Optional for any malformed field. isValidElement
 * lets the config spec reject bad lines, resolve turns a whole list into effects, and a parsed
 * entry can then be applied to an entity or shown by name.
 */
package net.cyderix.catburger.config;

import java.util.List;
import java.util.Optional;
import java.util.regex.Pattern;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

/**
 * One effect as written in the config, {@code effect|duration|amplifier}.
 * <p>
 * Parsing is strict on every field; a malformed entry is rejected.
 */
public record ConfiguredEffect(Holder<MobEffect> effect, int duration, int amplifier) {
    private static final String FIELD_SEPARATOR = "|";
    /**
     * At most nine digits, so 999999999 is the largest value and parseInt cannot overflow.
     */
    private static final Pattern INTEGER_FIELD = Pattern.compile("\\d{1,9}");

    private static final int MAX_AMPLIFIER = 255;

    public static Optional<ConfiguredEffect> parse(String configured) {
        // The -1 limit keeps trailing empty fields, so "x|5|" splits into three fields and then
        // fails the digit check on its empty third field.
        String[] fields = configured.split(Pattern.quote(FIELD_SEPARATOR), -1);
        if (fields.length != 3) {
            return Optional.empty();
        }

        Identifier id = Identifier.tryParse(fields[0].trim());
        if (id == null) {
            return Optional.empty();
        }

        // Looks the id up among registered mob effects; an id that parses but names no effect is
        // rejected.
        Optional<Holder.Reference<MobEffect>> found = BuiltInRegistries.MOB_EFFECT
                .get(ResourceKey.create(Registries.MOB_EFFECT, id));
        if (found.isEmpty()) {
            return Optional.empty();
        }

        String durationField = fields[1].trim();
        String amplifierField = fields[2].trim();
        // Digits only: Integer.parseInt would otherwise take a sign and outgrow whatever bound we set
        if (!INTEGER_FIELD.matcher(durationField).matches() || !INTEGER_FIELD.matcher(amplifierField).matches()) {
            return Optional.empty();
        }

        int duration = Integer.parseInt(durationField);
        int amplifier = Integer.parseInt(amplifierField);
        // A duration of 0 is rejected, and so is an amplifier of 256 or more.
        if (duration <= 0 || amplifier < 0 || amplifier > MAX_AMPLIFIER) {
            return Optional.empty();
        }
        // found is known to be non-empty here, so the result is always present.
        return found.map(holder -> new ConfiguredEffect(holder, duration, amplifier));
    }

    /**
     * Validator for a single entry of a config effect list.
     */
    public static boolean isValidElement(@Nullable Object value) {
        return value instanceof String configured && parse(configured).isPresent();
    }

    /** Entries that fail to parse are dropped. */
    public static List<ConfiguredEffect> resolve(List<? extends String> configured) {
        return configured.stream()
                .map(ConfiguredEffect::parse)
                .flatMap(Optional::stream)
                .toList();
    }

    public void applyTo(LivingEntity entity) {
        // Each call adds a new effect instance with the configured values.
        entity.addEffect(new MobEffectInstance(effect.value(), duration, amplifier));
    }

    public Component displayName() {
        Component base = effect.value().getDisplayName();
        // Amplifier 0 is level I, which shows the bare name.
        if (amplifier <= 0) {
            return base;
        }
        // Amplifier 1 looks up "potion.potency.1"; a level with no translation falls back to the
        // number itself, e.g. "7".
        return Component.translatable("potion.withAmplifier", base,
                Component.translatableWithFallback("potion.potency." + amplifier, Integer.toString(amplifier)));
    }
}
