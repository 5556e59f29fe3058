/*
 * Checks the server side of worn Cat Burgers and Blubs: food restored on an interval, parsed tick
 * effects, a fatal blow turned into restored health, food and a cooldown, radius effects,
 * cooldowns cleared on waking, swapping into the head slot by use, and mob pickup. Tests change
 * server config through set, which remembers each entry's value from before its first change, and
 * restoreConfig writes those values back after every test. Most tests place their own players at a
 * distinct x in the shared overworld and discard them afterwards. The death-protection test uses
 * host.player() instead and resets its slot, cooldown and health.
 */
package net.cyderix.catburger;

import static net.cyderix.catburger.config.CatBurgerServerConfig.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.cyderix.catburger.init.CatBurgerItems;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInHost;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

/** Worn followers on the server: food, tick effects, death protection, wake-up reset, equipping, mob pickup. */
class ServerEffectsTest {
    private static StandInHost host;
    private static ServerLevel level;
    /**
     * JUnit makes a new instance per test by default, so this map starts empty in each test.
     */
    private final Map<ModConfigSpec.ConfigValue<Object>, Object> saved = new LinkedHashMap<>();

    @BeforeAll
    static void boot() {
        host = StandInHost.boot(Dist.CLIENT, Path.of("target", "run-server-effects").toAbsolutePath(), line -> { }, "curios");
        if (host.server() == null) host.startWorld("server_effects");
        level = host.server().overworld();
    }

    @SuppressWarnings("unchecked")
    private <T> void set(ModConfigSpec.ConfigValue<T> value, T to) {
        // putIfAbsent keeps the value from before the first change, so setting an interval to 5
        // and then 0 in one test still restores the original.
        saved.putIfAbsent((ModConfigSpec.ConfigValue<Object>) value, value.get());
        value.set(to);
    }

    @AfterEach
    void restoreConfig() {
        saved.forEach(ModConfigSpec.ConfigValue::set);
    }

    private static ItemStack burger() { return new ItemStack(CatBurgerItems.CAT_BURGER.get()); }
    private static ItemStack blub() { return new ItemStack(CatBurgerItems.BLUB.get()); }

    private static ServerPlayer player(double x, ItemStack head) {
        // Height 64 for every player and mob here; the x is chosen by each test.
        ServerPlayer p = new ServerPlayer(level);
        p.moveTo(x, 64, 0, 0, 0);
        host.server().getPlayerList().placeNewPlayer(p);
        p.setItemSlot(EquipmentSlot.HEAD, head);
        return p;
    }

    private static void curio(LivingEntity wearer, String slot, ItemStack stack) {
        var inventory = CuriosApi.getCuriosInventory(wearer).orElseThrow();
        // Adds one slot of this type and fills index 0.
        inventory.growSlotType(slot, 1);
        inventory.setEquippedCurio(slot, 0, stack);
    }

    private static <T extends LivingEntity> T spawn(T entity, double x, double z) {
        entity.moveTo(x, 64, z, 0, 0);
        level.addFreshEntity(entity);
        return entity;
    }

    private static void ticksUntil(BooleanSupplier check, int max) {
        // Checks before each tick and stops as soon as the condition holds, using at most max
        // ticks; the final assert fails if it never holds.
        for (int i = 0; i < max && !check.getAsBoolean(); i++) host.runTicks(1);
        assertTrue(check.getAsBoolean());
    }

    @Test
    void catBurgerRestoresFoodEachIntervalUpToTheLimit() {
        set(FOOD_LEVEL_RESTORATION_INTERVAL, 5);
        set(FOOD_LEVEL_RESTORATION_AMOUNT, 3);
        set(FOOD_LEVEL_RESTORATION_LIMIT, 18);
        // Worn both on the head and in a charm slot.
        ServerPlayer p = player(1000, burger());
        curio(p, "charm", burger());
        p.getFoodData().setFoodLevel(10);
        ticksUntil(() -> p.getFoodData().getFoodLevel() != 10, 5);
        // Two worn Cat Burgers still restore 3 only once: 10 becomes 13.
        assertEquals(13, p.getFoodData().getFoodLevel(), "worn twice, restored once");
        host.runTicks(4);
        assertEquals(13, p.getFoodData().getFoodLevel(), "nothing between intervals");
        // The fifth tick after the last restoration restores again: 13 becomes 16.
        host.runTicks(1);
        assertEquals(16, p.getFoodData().getFoodLevel());
        host.runTicks(5);
        // 16 + 3 would be 19; the limit 18 caps it.
        assertEquals(18, p.getFoodData().getFoodLevel(), "capped at the limit");
        p.getFoodData().setFoodLevel(20);
        host.runTicks(5);
        // A level above the limit is left alone, not cut down to 18.
        assertEquals(20, p.getFoodData().getFoodLevel(), "never lowered");

        set(FOOD_LEVEL_RESTORATION_INTERVAL, 0);
        p.getFoodData().setFoodLevel(1);
        host.runTicks(2);
        // Interval 0 restores every tick: 1 + 3 + 3 = 7 after two ticks.
        assertEquals(7, p.getFoodData().getFoodLevel(), "interval 0: every tick");
        p.discard();
    }

    @Test
    void blubGivesItsParsedTickEffectsInOrderToPlayersOnly() {
        set(BLUB_TICK_EFFECT_INTERVAL, 4);
        set(BLUB_TICK_EFFECTS, List.of("minecraft:speed|100|1", "minecraft:nowhere|100|0",
                "minecraft:regeneration|200|0|", "minecraft:haste|-5|0", "minecraft:night_vision|300|2"));
        ServerPlayer p = player(1100, blub());
        Mob mob = spawn(new Mob(level), 1103, 0);
        // The mob also wears a Blub, three blocks away from the player.
        mob.setItemSlot(EquipmentSlot.HEAD, blub());
        ticksUntil(() -> !p.getActiveEffects().isEmpty(), 4);
        assertEquals(List.of("speed 100 1", "night_vision 300 2"), p.getActiveEffects().stream()
                .map(e -> BuiltInRegistries.MOB_EFFECT.getKey(e.getEffect()).getPath() + " " + e.getDuration() + " " + e.getAmplifier()).toList());
        p.removeEffect(MobEffects.MOVEMENT_SPEED.value());
        host.runTicks(3);
        // With interval 4, removed speed does not return within 3 ticks but does on the 4th.
        assertFalse(p.hasEffect(MobEffects.MOVEMENT_SPEED), "nothing between intervals");
        host.runTicks(1);
        assertTrue(p.hasEffect(MobEffects.MOVEMENT_SPEED));

        set(BLUB_TICK_EFFECT_INTERVAL, 0);
        p.removeEffect(MobEffects.MOVEMENT_SPEED.value());
        host.runTicks(1);
        assertTrue(p.hasEffect(MobEffects.MOVEMENT_SPEED), "interval 0: every tick");
        assertTrue(mob.getActiveEffects().isEmpty(), "mobs get no tick effects");
        p.discard();
        mob.discard();
    }

    @Test
    void catBurgerCancelsAFatalBlowAndTheClientShowsTheStack() {
        set(USE_HEALTH_PERCENTAGE, true);
        set(RESTORE_HEALTH_PERCENTAGE, 50.0);
        set(RESTORE_FOOD_LEVEL, 17);
        set(RESTORE_SATURATION, 9);
        // The host's own player, so the client's item activation can be checked; its state is
        // reset at the end.
        ServerPlayer p = host.player();
        ItemStack worn = burger();
        p.setItemSlot(EquipmentSlot.HEAD, worn);
        p.getFoodData().setFoodLevel(2);
        assertTrue(p.hurt(100));
        assertFalse(p.isDead());
        // 50 percent of the default maximum health of 20 is 10.
        assertEquals(10.0F, p.getHealth());
        assertEquals(17, p.getFoodData().getFoodLevel());
        assertEquals(9.0F, p.getFoodData().getSaturationLevel());
        assertTrue(p.getCooldowns().isOnCooldown(worn));
        // The last entity event broadcast is 35 for this player, and the client then shows the Cat
        // Burger as its item activation.
        assertEquals(new Level.EntityEvent(p, (byte) 35), level.entityEvents.get(level.entityEvents.size() - 1));
        assertSame(CatBurgerItems.CAT_BURGER.get(), Minecraft.getInstance().gameRenderer.getItemActivationItem().getItem());
        p.getCooldowns().removeCooldown(p.getCooldowns().getCooldownGroup(worn));
        p.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        p.setHealth(20);
    }

    @Test
    void protectionRefusedWhenDisabledOrCoolingDown() {
        set(USE_HEALTH_PERCENTAGE, false);
        set(RESTORE_HEALTH, 7);
        ServerPlayer p = player(1200, burger());
        assertTrue(p.hurt(100));
        // With percentages off, RESTORE_HEALTH 7 is the absolute health left.
        assertEquals(7.0F, p.getHealth());
        int events = level.entityEvents.size();
        p.hurt(100);
        assertTrue(p.isDead(), "cooldown running");
        // While the cooldown runs, the second blow kills, and no event 35 is sent after the first.
        assertTrue(level.entityEvents.subList(events, level.entityEvents.size()).stream().noneMatch(e -> e.eventId() == 35));

        set(DEATH_PROTECTION_ENABLED, false);
        ServerPlayer q = player(1201, burger());
        q.hurt(100);
        assertTrue(q.isDead());
        // With protection off no cooldown is started either.
        assertFalse(q.getCooldowns().isOnCooldown(burger()));

        set(BLUB_DEATH_PROTECTION_ENABLED, false);
        ServerPlayer r = player(1202, blub());
        r.hurt(100);
        // With both switches off, a Blub on the head no longer protects.
        assertTrue(r.isDead());
        List.of(p, q, r).forEach(ServerPlayer::discard);
    }

    @Test
    void headSlotProtectsFirstThenCuriosThenNone() {
        set(USE_HEALTH_PERCENTAGE, true);
        set(RESTORE_HEALTH_PERCENTAGE, 100.0);
        set(BLUB_USE_HEALTH_PERCENTAGE, true);
        set(BLUB_RESTORE_HEALTH_PERCENTAGE, 25.0);
        set(BLUB_RADIUS_EFFECTS, List.of());
        ServerPlayer p = player(1300, blub());
        curio(p, "charm", burger());
        p.getFoodData().setFoodLevel(3);
        p.hurt(100);
        // The Blub on the head goes first: 25 percent of 20 is 5, and food stays at 3.
        assertEquals(5.0F, p.getHealth(), "head Blub first");
        assertTrue(p.getCooldowns().isOnCooldown(blub()));
        assertFalse(p.getCooldowns().isOnCooldown(burger()));
        assertEquals(3, p.getFoodData().getFoodLevel());
        p.hurt(100);
        // With the Blub cooling down, the Cat Burger in the charm slot takes the second blow and
        // restores 100 percent, 20.
        assertEquals(20.0F, p.getHealth(), "then the Curios Cat Burger");
        assertTrue(p.getCooldowns().isOnCooldown(burger()));
        p.hurt(100);
        // Both are cooling down, so the third blow kills.
        assertTrue(p.isDead());
        p.discard();
    }

    @Test
    void blubRadiusEffectsReachSwitchedOnCategoriesInTheSphere() {
        set(BLUB_RADIUS, 5.0);
        set(BLUB_RADIUS_EFFECTS, List.of("minecraft:glowing|100|0"));
        ServerPlayer wearer = player(1400, blub());
        ServerPlayer other = player(1403, ItemStack.EMPTY);
        TamableAnimal pet = spawn(new TamableAnimal(level), 1400, 3);
        // Tamed by the other player, not by the wearer, yet it still counts as a pet.
        pet.tame(other);
        TamableAnimal stray = spawn(new TamableAnimal(level), 1400, -3);
        Mob mob = spawn(new Mob(level), 1396, 0);
        // At 4 and 4 from the wearer it is about 5.66 away: outside the radius-5 sphere though
        // inside a box of half-width 5.
        Mob corner = spawn(new Mob(level), 1404, 4);
        List<LivingEntity> all = List.of(wearer, other, pet, stray, mob, corner);

        // Round one, self and pets: the wearer and the pet glow.
        radiusRound(wearer, all, true, false, true, false);
        assertEquals(List.of(wearer, pet), glowing(all));
        // Round two, players and other mobs: the other player, the untamed animal and the mob
        // glow.
        radiusRound(wearer, all, false, true, false, true);
        assertEquals(List.of(other, stray, mob), glowing(all), "ownerless tamables are other mobs; the box corner is cut");
        all.forEach(LivingEntity::discard);
    }

    private void radiusRound(ServerPlayer wearer, List<LivingEntity> all, boolean self, boolean players, boolean pets, boolean others) {
        set(BLUB_RADIUS_AFFECT_SELF, self);
        set(BLUB_RADIUS_AFFECT_PLAYERS, players);
        set(BLUB_RADIUS_AFFECT_PETS, pets);
        set(BLUB_RADIUS_AFFECT_OTHER_MOBS, others);
        // Clears the glow left from an earlier round.
        all.forEach(e -> e.removeEffect(MobEffects.GLOWING.value()));
        // Clears the Blub cooldown so this round's fatal blow is protected again and sends out the
        // radius effects.
        wearer.getCooldowns().removeCooldown(wearer.getCooldowns().getCooldownGroup(blub()));
        wearer.hurt(100);
        assertFalse(wearer.isDead());
    }

    private static List<LivingEntity> glowing(List<LivingEntity> all) {
        // Keeps the order of all, so results are compared in that order.
        return all.stream().filter(e -> e.hasEffect(MobEffects.GLOWING)).toList();
    }

    @Test
    void wakingUpClearsWornCooldownsWhenSwitchedOn() {
        ServerPlayer p = player(1500, burger());
        curio(p, "charm", blub());
        // One player for both rounds: reset on first, then off with fresh cooldowns added.
        for (boolean reset : new boolean[] {true, false}) {
            set(RESET_COOLDOWN_ON_WAKE_UP, reset);
            p.getCooldowns().addCooldown(burger(), 1000);
            p.getCooldowns().addCooldown(blub(), 1000);
            p.startSleeping();
            p.stopSleepInBed(false, true);
            // Cooldowns are looked up through fresh stacks of the same items; with reset on, both
            // the head item and the curio are cleared.
            assertEquals(!reset, p.getCooldowns().isOnCooldown(burger()));
            assertEquals(!reset, p.getCooldowns().isOnCooldown(blub()));
        }
        p.discard();
    }

    @Test
    void usingAFollowerSwapsItIntoTheHeadSlot() {
        ServerPlayer p = player(1600, blub());
        p.setItemInHand(InteractionHand.MAIN_HAND, burger());
        // Using the Cat Burger from the hand swaps it with the Blub worn on the head.
        assertTrue(p.useItem(InteractionHand.MAIN_HAND).consumesAction());
        assertSame(CatBurgerItems.CAT_BURGER.get(), p.getItemBySlot(EquipmentSlot.HEAD).getItem());
        assertSame(CatBurgerItems.BLUB.get(), p.getMainHandItem().getItem());
        p.discard();
    }

    @Test
    void mobsPickUpFollowersOnlyWhileActiveWearIsOn() {
        set(MOB_ACTIVE_WEAR_ENABLED, false);
        Mob mob = spawn(new Mob(level), 1700, 0);
        mob.setCanPickUpLoot(true);
        ItemEntity follower = new ItemEntity(level, 1700, 64, 0, burger());
        ItemEntity bread = new ItemEntity(level, 1700, 64, 0, new ItemStack(Items.BREAD));
        level.addFreshEntity(follower);
        level.addFreshEntity(bread);
        // With active wear off, the mob picks up the bread into its main hand but leaves the
        // follower on the ground.
        host.runTicks(2);
        assertTrue(mob.getItemBySlot(EquipmentSlot.HEAD).isEmpty());
        assertFalse(follower.isRemoved());
        assertSame(Items.BREAD, mob.getMainHandItem().getItem());

        set(MOB_ACTIVE_WEAR_ENABLED, true);
        // One tick after switching on, the follower goes into the mob's head slot and its item
        // entity is removed.
        host.runTicks(1);
        assertSame(CatBurgerItems.CAT_BURGER.get(), mob.getItemBySlot(EquipmentSlot.HEAD).getItem());
        assertTrue(follower.isRemoved());
        mob.discard();
    }
}
