// Stand-in for Minecraft's MobEffects (the host is not served here): the vanilla effects, registered by id.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class MobEffects {
    private static final MobEffectCategory B = MobEffectCategory.BENEFICIAL, H = MobEffectCategory.HARMFUL, N = MobEffectCategory.NEUTRAL;
    public static final Holder<MobEffect> MOVEMENT_SPEED = register("speed", B, 3402751);
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = register("slowness", H, 9154528);
    public static final Holder<MobEffect> DIG_SPEED = register("haste", B, 14270531);
    public static final Holder<MobEffect> DIG_SLOWDOWN = register("mining_fatigue", H, 4866583);
    public static final Holder<MobEffect> DAMAGE_BOOST = register("strength", B, 16762624);
    public static final Holder<MobEffect> HEAL = register("instant_health", B, 16262179);
    public static final Holder<MobEffect> HARM = register("instant_damage", H, 11101546);
    public static final Holder<MobEffect> JUMP = register("jump_boost", B, 16646020);
    public static final Holder<MobEffect> CONFUSION = register("nausea", H, 5578058);
    public static final Holder<MobEffect> REGENERATION = register("regeneration", B, 13458603);
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = register("resistance", B, 9520880);
    public static final Holder<MobEffect> FIRE_RESISTANCE = register("fire_resistance", B, 16750848);
    public static final Holder<MobEffect> WATER_BREATHING = register("water_breathing", B, 10017472);
    public static final Holder<MobEffect> INVISIBILITY = register("invisibility", B, 16185078);
    public static final Holder<MobEffect> BLINDNESS = register("blindness", H, 2039587);
    public static final Holder<MobEffect> NIGHT_VISION = register("night_vision", B, 12779366);
    public static final Holder<MobEffect> HUNGER = register("hunger", H, 5797459);
    public static final Holder<MobEffect> WEAKNESS = register("weakness", H, 4738376);
    public static final Holder<MobEffect> POISON = register("poison", H, 8889187);
    public static final Holder<MobEffect> WITHER = register("wither", H, 7561558);
    public static final Holder<MobEffect> HEALTH_BOOST = register("health_boost", B, 16284963);
    public static final Holder<MobEffect> ABSORPTION = register("absorption", B, 2445989);
    public static final Holder<MobEffect> SATURATION = register("saturation", B, 16262179);
    public static final Holder<MobEffect> GLOWING = register("glowing", N, 9740385);
    public static final Holder<MobEffect> LEVITATION = register("levitation", H, 13565951);
    public static final Holder<MobEffect> LUCK = register("luck", B, 5882118);
    public static final Holder<MobEffect> UNLUCK = register("unluck", H, 12624973);
    public static final Holder<MobEffect> SLOW_FALLING = register("slow_falling", B, 15978425);
    public static final Holder<MobEffect> CONDUIT_POWER = register("conduit_power", B, 1950417);
    public static final Holder<MobEffect> DOLPHINS_GRACE = register("dolphins_grace", B, 8954814);
    public static final Holder<MobEffect> BAD_OMEN = register("bad_omen", N, 745784);
    public static final Holder<MobEffect> HERO_OF_THE_VILLAGE = register("hero_of_the_village", B, 4521796);
    public static final Holder<MobEffect> DARKNESS = register("darkness", H, 2696993);

    /**
     * Every effect here is a plain MobEffect holding only a category and a color, so none of them
     * acts on an entity; Minecraft's own effects are subclasses that carry their behaviour and
     * attribute modifiers.
     */
    private static Holder<MobEffect> register(String name, MobEffectCategory category, int color) {
        ResourceKey<MobEffect> key = ResourceKey.create(Registries.MOB_EFFECT, Identifier.fromNamespaceAndPath("minecraft", name));
        return BuiltInRegistries.MOB_EFFECT.register(key, new MobEffect(category, color));
    }

    /** Touching the class registers every effect above. */
    public static void bootstrap() {
    }
}
