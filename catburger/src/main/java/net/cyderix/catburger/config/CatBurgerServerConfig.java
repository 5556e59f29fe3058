/*
 * Builds the server config spec for follower effects by chaining define calls on one shared
 * builder, so the file layout follows declaration order. Two booleans sit at the root, then a
 * DeathProtectionCooldown section, then a Followers section holding CatBurger and Blub, each with
 * TickEffects and DeathProtectionEffect subsections, and Blub with a nested RadiusEffects.
 * Sections open with push and close with pop, and SPEC closes them all before building.
 */
package net.cyderix.catburger.config;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Server-side config for the followers' effects.
 */
public class CatBurgerServerConfig {
    /**
     * Static initialisers run in textual order, so moving a field moves its key into another
     * section; SPEC must stay last because it calls build.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    // Player config sync

    /**
     * Off by default because it can scan every loaded level whenever a player's follower config changes.
     */
    public static final ModConfigSpec.BooleanValue PET_CONFIG_SYNC_ENABLED = BUILDER
            .comment("Whether the follower render settings of a player are copied to their pets;"
                    + " the server walks every level and entity on every config change, which can"
                    + " lag with many players and mobs, enable with care")
            .define("petConfigSyncEnabled", false);

    // Mob active wear

    public static final ModConfigSpec.BooleanValue MOB_ACTIVE_WEAR_ENABLED = BUILDER
            .comment("Whether mobs can actively wear followers")
            .define("mobActiveWearEnabled", false);

    // Death protection cooldown

    static {
        // This block runs between the two root booleans and COOLDOWN_DURATION, so it opens
        // DeathProtectionCooldown only for the fields after it.
        BUILDER.comment("Death protection cooldown, applies to every follower")
                .push("DeathProtectionCooldown");
    }

    /**
     * The cooldown that all death protection followers share.
     */
    public static final ModConfigSpec.IntValue COOLDOWN_DURATION = BUILDER
            .comment("Ticks before death protection can trigger again, 0 disables the cooldown")
            .defineInRange("cooldownDuration", 36000, 0, Integer.MAX_VALUE);

    /**
     * Still inside DeathProtectionCooldown, next to the cooldown length.
     */
    public static final ModConfigSpec.BooleanValue RESET_COOLDOWN_ON_WAKE_UP = BUILDER
            .comment("Waking up from sleep resets the cooldown")
            .define("resetCooldownOnWakeUp", true);

    // Followers

    public static final ModConfigSpec.IntValue FOOD_LEVEL_RESTORATION_INTERVAL = BUILDER
            .pop()
            .comment("Settings for each follower")
            .push("Followers")
            .comment("Follower that restores food and protects from death while worn")
            .push("CatBurger")
            .comment("Effects that trigger repeatedly while the follower is worn")
            .push("TickEffects")
            .comment("Ticks between restorations, 0 restores every tick")
            .defineInRange("foodLevelRestorationInterval", 1200, 0, Integer.MAX_VALUE);

    /**
     * Range 0..20, so an amount of 0 is accepted.
     */
    public static final ModConfigSpec.IntValue FOOD_LEVEL_RESTORATION_AMOUNT = BUILDER
            .comment("Amount restored each time")
            .defineInRange("foodLevelRestorationAmount", 1, 0, 20);

    /**
     * Path Followers.CatBurger.TickEffects; the lower bound is 1, unlike the amount.
     */
    public static final ModConfigSpec.IntValue FOOD_LEVEL_RESTORATION_LIMIT = BUILDER
            .comment("Restoration stops once it reaches this value")
            .defineInRange("foodLevelRestorationLimit", 18, 1, 20);

    /**
     * The pop closes TickEffects and returns to CatBurger, so this key lands in
     * Followers.CatBurger.DeathProtectionEffect.
     */
    public static final ModConfigSpec.BooleanValue DEATH_PROTECTION_ENABLED = BUILDER
            .pop()
            .comment("Death protection while a follower is worn")
            .push("DeathProtectionEffect")
            .comment("Trigger when the wearer takes fatal damage")
            .define("deathProtectionEnabled", true);

    /**
     * Chooses which of the next two values the comment text describes: the percentage or the fixed
     * health.
     */
    public static final ModConfigSpec.BooleanValue USE_HEALTH_PERCENTAGE = BUILDER
            .comment("Health is restored as a percentage of max health, otherwise to a fixed value")
            .define("useHealthPercentage", true);

    /**
     * Range 0..100, a percentage rather than a 0..1 fraction.
     */
    public static final ModConfigSpec.DoubleValue RESTORE_HEALTH_PERCENTAGE = BUILDER
            .comment("Health is restored to this percentage of max health")
            .defineInRange("restoreHealthPercentage", 100.0, 0.0D, 100.0D);

    /**
     * Upper bound is Integer.MAX_VALUE, not a health cap.
     */
    public static final ModConfigSpec.IntValue RESTORE_HEALTH = BUILDER
            .comment("In fixed value mode, restored to this value")
            .defineInRange("restoreHealth", 20, 0, Integer.MAX_VALUE);

    /**
     * Range 0..20, so the default restores a full hunger bar.
     */
    public static final ModConfigSpec.IntValue RESTORE_FOOD_LEVEL = BUILDER
            .comment("Restored to this value")
            .defineInRange("restoreFoodLevel", 20, 0, 20);

    /**
     * Same 0..20 range as the food level.
     */
    public static final ModConfigSpec.IntValue RESTORE_SATURATION = BUILDER
            .comment("Restored to this value")
            .defineInRange("restoreSaturation", 20, 0, 20);

    // Blub

    public static final ModConfigSpec.IntValue BLUB_TICK_EFFECT_INTERVAL = BUILDER
            .pop()
            .pop()
            .comment("Follower that applies effects while worn and protects the wearer from death")
            .push("Blub")
            .comment("Effects that trigger repeatedly while the follower is worn")
            .push("TickEffects")
            .comment("Ticks between refreshes, 0 refreshes every tick; keep it well below the"
                    + " effect duration or the effect expires and flickers")
            .defineInRange("tickEffectInterval", 100, 0, Integer.MAX_VALUE);

    /**
     * The key "effects" is relative to the open section, giving
     * Followers.Blub.TickEffects.effects; an empty list is accepted, and each entry must pass
     * ConfiguredEffect.isValidElement.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> BLUB_TICK_EFFECTS = BUILDER
            .comment("Effects granted on each refresh, one entry per line as"
                    + " effect|duration|amplifier, e.g. minecraft:night_vision|400|0")
            .defineListAllowEmpty(List.of("effects"),
                    () -> List.of(
                            "minecraft:night_vision|400|0"),
                    ConfiguredEffect::isValidElement);

    /**
     * The pop closes Blub's TickEffects, so this key sits in Followers.Blub.DeathProtectionEffect,
     * apart from the CatBurger key of the same name.
     */
    public static final ModConfigSpec.BooleanValue BLUB_DEATH_PROTECTION_ENABLED = BUILDER
            .pop()
            .comment("Death protection while a follower is worn")
            .push("DeathProtectionEffect")
            .comment("Trigger when the wearer takes fatal damage")
            .define("deathProtectionEnabled", true);

    // Mirrors the follower-level one for CATBURGER; they live under different parents, so in the
    // file they share a name but are not one and the same key.
    public static final ModConfigSpec.BooleanValue BLUB_USE_HEALTH_PERCENTAGE = BUILDER
            .comment("Health is restored as a percentage of max health, otherwise to a fixed value")
            .define("useHealthPercentage", true);

    /**
     * Blub's own copy, under Followers.Blub.DeathProtectionEffect.
     */
    public static final ModConfigSpec.DoubleValue BLUB_RESTORE_HEALTH_PERCENTAGE = BUILDER
            .comment("Health is restored to this percentage of max health")
            .defineInRange("restoreHealthPercentage", 100.0, 0.0D, 100.0D);

    /**
     * Same range as the CatBurger value but a separate key.
     */
    public static final ModConfigSpec.IntValue BLUB_RESTORE_HEALTH = BUILDER
            .comment("In fixed value mode, restored to this value")
            .defineInRange("restoreHealth", 20, 0, Integer.MAX_VALUE);

    // Radius effects applied to nearby mobs when death protection triggers; each kind of mob has
    // its own toggle.
    public static final ModConfigSpec.DoubleValue BLUB_RADIUS = BUILDER
            .comment("Effects applied to nearby mobs when death protection triggers")
            .push("RadiusEffects")
            .comment("Radius in blocks around the wearer; which creatures are affected is set by the"
                    + " toggles below")
            .defineInRange("radius", 10.0, 0.0D, 64.0D);

    /**
     * This and the next three toggles live in the RadiusEffects section that the radius opens.
     */
    public static final ModConfigSpec.BooleanValue BLUB_RADIUS_AFFECT_SELF = BUILDER
            .comment("Whether the wearer itself is affected")
            .define("affectSelf", false);

    /**
     * Players other than the wearer; the wearer has its own toggle above.
     */
    public static final ModConfigSpec.BooleanValue BLUB_RADIUS_AFFECT_PLAYERS = BUILDER
            .comment("Whether players are affected")
            .define("affectPlayers", false);

    /**
     * Pets are told apart from other mobs by having an owner.
     */
    public static final ModConfigSpec.BooleanValue BLUB_RADIUS_AFFECT_PETS = BUILDER
            .comment("Whether tamed pets are affected, meaning any creature with an owner")
            .define("affectPets", false);

    /**
     * The only toggle on by default, so by default only mobs that are neither players nor pets are
     * hit.
     */
    public static final ModConfigSpec.BooleanValue BLUB_RADIUS_AFFECT_OTHER_MOBS = BUILDER
            .comment("Whether other mobs are affected, meaning creatures that are neither the wearer,"
                    + " nor players, nor tamed pets")
            .define("affectOtherMobs", true);

    /**
     * Shares the key name "effects" with the tick list but sits under RadiusEffects, so it is a
     * separate list.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> BLUB_RADIUS_EFFECTS = BUILDER
            .comment("Effects applied to every affected mob, one entry per line as"
                    + " effect|duration|amplifier, e.g. minecraft:weakness|100|0")
            .defineListAllowEmpty(List.of("effects"),
                    () -> List.of(
                            "minecraft:weakness|100|0",
                            "minecraft:slowness|200|0"),
                    ConfiguredEffect::isValidElement);

    /**
     * Four pops close RadiusEffects, DeathProtectionEffect, Blub and Followers, leaving the
     * builder at the root before it builds.
     */
    public static final ModConfigSpec SPEC = BUILDER.pop().pop().pop().pop().build();
}
