/*
 * Boots a client host that reports Curios as loaded and checks the mod's Curios support. It covers
 * which items get a curio and the order and visibility FollowerUtil.findAll gives worn followers.
 * It also checks how followers in Curios slots tick, protect from death and reset on waking
 * alongside the head slot, and where using a follower equips it. Tests that need a clean inventory
 * make a fresh player with newPlayer and remove it at the end. The tick test uses the host's own
 * player and clears what it equipped in a finally block.
 */
package net.cyderix.catburger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.cyderix.catburger.compat.curios.FollowerCurio;
import net.cyderix.catburger.init.CatBurgerItems;
import net.cyderix.catburger.util.FollowerUtil;
import net.cyderix.catburger.util.WornFollower;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/** Followers as curios: the host reports Curios loaded, so the mod registers them and reads their slots. */
class CuriosTest {
    /**
     * Shared by every test; boot may find a world already running.
     */
    private static StandInHost host;

    @BeforeAll
    static void boot() {
        // The trailing "curios" argument makes the host report that mod as loaded, which leads the
        // mod to register its followers as curios.
        host = StandInHost.boot(Dist.CLIENT, Path.of("target", "run-curios").toAbsolutePath(), line -> { }, "curios");
        // A world is started only when the host has none, so a server that is already running is
        // reused.
        if (host.server() == null) {
            host.startWorld("curios_test");
        }
    }

    private static ItemStack stack(Item item) {
        return new ItemStack(item);
    }

    private static ICuriosItemHandler curios(LivingEntity entity) {
        return CuriosApi.getCuriosInventory(entity).orElseThrow();
    }

    /**
     * Joins a new player with its own Curios inventory to the server's player list; each caller
     * removes it again so later tests do not see it.
     */
    private static ServerPlayer newPlayer() {
        ServerPlayer player = new ServerPlayer(host.server().overworld());
        host.server().getPlayerList().placeNewPlayer(player);
        return player;
    }

    @Test
    void commonSetupRegistersEveryFollowerAndNothingElse() {
        // Both follower items get a FollowerCurio, while the card gets none.
        assertInstanceOf(FollowerCurio.class, CuriosApi.getCurio(stack(CatBurgerItems.CAT_BURGER.get())).orElseThrow());
        assertInstanceOf(FollowerCurio.class, CuriosApi.getCurio(stack(CatBurgerItems.BLUB.get())).orElseThrow());
        assertTrue(CuriosApi.getCurio(stack(CatBurgerItems.FOLLOWER_CONFIG_CARD.get())).isEmpty());
    }

    @Test
    void findAllListsHeadFirstThenCuriosByIdentifierAndIndexWithVisibility() {
        ServerPlayer player = newPlayer();
        ICuriosItemHandler curios = curios(player);
        // Grows the ring slots so that indices 3, 9 and 10 exist, and adds one charm slot for
        // index 0.
        curios.growSlotType("ring", 11);
        curios.growSlotType("charm", 1);
        curios.setEquippedCurio("ring", 10, stack(CatBurgerItems.BLUB.get()));
        curios.setEquippedCurio("ring", 9, stack(CatBurgerItems.CAT_BURGER.get()));
        // The card in ring 3 must not appear in the result, since it is not a follower.
        curios.setEquippedCurio("ring", 3, stack(CatBurgerItems.FOLLOWER_CONFIG_CARD.get()));
        curios.setEquippedCurio("charm", 0, stack(CatBurgerItems.BLUB.get()));
        // A hidden charm slot still lists its follower but marks it as not renderable.
        curios.setVisible("charm", 0, false);
        player.setItemSlot(EquipmentSlot.HEAD, stack(CatBurgerItems.CAT_BURGER.get()));

        List<WornFollower> all = FollowerUtil.findAll(player);
        // Expected order: the head equipment first, then Curios slots by identifier with charm
        // before ring, then by index. Indices are padded to four digits, so 0009 sorts before 0010
        // even as text.
        assertEquals(List.of("equipment:head", "curios:charm:0000", "curios:ring:0009", "curios:ring:0010"),
                all.stream().map(WornFollower::slotKey).toList());
        assertEquals(List.of(true, false, true, true), all.stream().map(WornFollower::renderable).toList());
        assertSame(CatBurgerItems.BLUB.get(), all.get(3).itemStack().getItem());
        host.server().getPlayerList().remove(player);
    }

    @Test
    void curiosSlotsTickProtectAndWakeOnePerKindWithTheHeadSlotWinning() {
        // The host's own player is shared with other tests, hence the cleanup in finally.
        ServerPlayer player = host.player();
        ICuriosItemHandler curios = curios(player);
        curios.growSlotType("head", 2);
        curios.setEquippedCurio("head", 0, stack(CatBurgerItems.CAT_BURGER.get()));
        curios.setEquippedCurio("head", 1, stack(CatBurgerItems.CAT_BURGER.get()));
        ItemStack marked = stack(CatBurgerItems.CAT_BURGER.get());
        // The curse marks the head-slot stack, so the client's activation item shows which stack
        // triggered.
        marked.enchant(Enchantments.VANISHING_CURSE, 1);
        player.setItemSlot(EquipmentSlot.HEAD, marked);
        try {
            // Ticking: three cat burgers of one kind restore food once (amount 1) on the interval's tick.
            player.getFoodData().setFoodLevel(0);
            // Setting the count to 1199 makes the single tick run land on 1200.
            player.tickCount = 1199;
            host.runTicks(1);
            assertEquals(1, player.getFoodData().getFoodLevel());

            // Death protection: the head slot's stack wins and is the one shown on the client.
            player.hurt(1000.0F);
            host.runTicks(1);
            assertFalse(player.isDead());
            assertEquals(player.getMaxHealth(), player.getHealth());
            assertTrue(Minecraft.getInstance().gameRenderer.getItemActivationItem().isEnchanted());
            // The cooldown is looked up through the marked stack's item, so it covers the cat
            // burgers worn in Curios slots too.
            assertTrue(player.getCooldowns().isOnCooldown(marked));

            // Worn only in Curios slots: waking resets the cooldown, and the next fatal hit is caught by a curio.
            player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
            // Sleep is started and stopped directly; since the head slot is now empty, the reset
            // has to come from a curio.
            player.startSleeping();
            player.stopSleepInBed(true, true);
            assertFalse(player.getCooldowns().isOnCooldown(marked));
            player.hurt(1000.0F);
            host.runTicks(1);
            assertFalse(player.isDead());
            // An unenchanted activation item shows that a curio stack triggered this time.
            assertFalse(Minecraft.getInstance().gameRenderer.getItemActivationItem().isEnchanted());
        } finally {
            // Clears both curios and the cooldown so the shared player starts clean for other
            // tests.
            curios.setEquippedCurio("head", 0, ItemStack.EMPTY);
            curios.setEquippedCurio("head", 1, ItemStack.EMPTY);
            player.getCooldowns().removeCooldown(player.getCooldowns().getCooldownGroup(marked));
        }
    }

    @Test
    void usingAFollowerEquipsItInAFreeCuriosSlotElseOnTheHead() {
        ServerPlayer player = newPlayer();
        // One free head curio slot, so the first use fills it and the second finds none.
        curios(player).growSlotType("head", 1);
        ItemStack first = stack(CatBurgerItems.BLUB.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, first);
        // The use is consumed, and the stack moves from the hand into the curio slot, leaving the
        // head equipment empty.
        assertTrue(player.rightClick(null, Vec3.ZERO).consumesAction());
        assertSame(CatBurgerItems.BLUB.get(), curios(player).findCurio("head", 0).orElseThrow().stack().getItem());
        assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
        assertTrue(player.getItemBySlot(EquipmentSlot.HEAD).isEmpty());

        // No free slot left: the item's own use puts it on the head.
        player.setItemInHand(InteractionHand.MAIN_HAND, stack(CatBurgerItems.CAT_BURGER.get()));
        player.rightClick(null, Vec3.ZERO);
        // The earlier curio stays where it was.
        assertSame(CatBurgerItems.CAT_BURGER.get(), player.getItemBySlot(EquipmentSlot.HEAD).getItem());
        assertSame(CatBurgerItems.BLUB.get(), curios(player).findCurio("head", 0).orElseThrow().stack().getItem());

        // Not a curio: the card is never put into a Curios slot.
        curios(player).growSlotType("charm", 1);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack(CatBurgerItems.FOLLOWER_CONFIG_CARD.get()));
        player.useItem(InteractionHand.MAIN_HAND);
        assertTrue(curios(player).findCurio("charm", 0).orElseThrow().stack().isEmpty());
        host.server().getPlayerList().remove(player);
    }
}
