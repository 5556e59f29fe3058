/*
 * Tests the follower config card on one booted client with its integrated server: sneaking and
 * scrolling on the local client switches the card's mode, right-clicks by the server player run
 * that mode's action on a target, and what the local client showed is read back from its recorded
 * messages. A card sits in the server player's main hand with a copy in the local player's, and
 * the wheel test scrolls on the client and then reads the mode from the server's stack. cleanUp
 * discards every non-player entity and resets both players' inventories, sneaking, creative mode
 * and the open screen after each test. Expected texts are built from the card's translation keys
 * by say.
 */
package net.cyderix.catburger;

import static net.cyderix.catburger.config.FollowerConfigMode.*;
import static net.cyderix.catburger.init.CatBurgerAttachmentTypes.FOLLOWER_RENDER;
import static net.cyderix.catburger.init.CatBurgerAttachmentTypes.MANUAL_OVERRIDE;
import static net.cyderix.catburger.init.CatBurgerDataComponents.FOLLOWER_CONFIG;
import static net.cyderix.catburger.init.CatBurgerItems.*;
import static net.cyderix.catburger.util.FollowerConfigCardData.getMode;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.InteractionHand.OFF_HAND;
import static net.minecraft.world.entity.EquipmentSlot.HEAD;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.*;

import net.cyderix.catburger.attachment.FollowerRenderData;
import net.cyderix.catburger.config.FollowerConfigMode;
import net.cyderix.catburger.util.FollowerConfigCardData;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Unit;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInHost;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The follower config card as the host runs it: sneak + wheel on the client, right-clicks on the server, feedback on the action bar. */
class ConfigCardTest {
    /**
     * Set once in boot and shared by all tests: player is the server-side player whose actions are
     * checked, local is the client player whose hand, hotbar and messages the wheel and feedback
     * checks read.
     */
    private static StandInHost host;
    private static ServerPlayer player;
    private static LocalPlayer local;

    @BeforeAll
    static void boot() {
        host = StandInHost.boot(Dist.CLIENT, Path.of("target", "run-config-card").toAbsolutePath(), line -> { });
        if (host.server() == null) host.startWorld("config_card");
        player = host.player();
        local = Minecraft.getInstance().player;
        // Creatures spawned at (0, 0, 3) are therefore straight ahead within reach.
        player.moveTo(0, 0, 0, 0, 0); // looking along +z
    }

    @AfterEach
    void cleanUp() {
        // Players are kept since both are shared across tests; every other entity, dropped items
        // included, is removed.
        level().getAllEntities().stream().filter(e -> !(e instanceof Player)).forEach(Entity::discard);
        for (Player p : List.of(player, local)) {
            p.getInventory().items.replaceAll(s -> ItemStack.EMPTY);
            p.setItemInHand(OFF_HAND, ItemStack.EMPTY);
            // Slot 0 is reset so the main hand that card() fills is slot 0 in the next test.
            p.getInventory().selected = 0;
            p.setShiftKeyDown(false);
            p.setCreative(false);
        }
        Minecraft.getInstance().setScreen(null);
    }

    /** A card in the main hand of the server's player, and a copy in the local client's. */
    private static ItemStack card(FollowerConfigMode mode) {
        // The mode is set before the copy is made, so the server stack and the client's copy start
        // in the same mode.
        ItemStack card = new ItemStack(FOLLOWER_CONFIG_CARD.get());
        FollowerConfigCardData.setMode(card, mode);
        player.setItemInHand(MAIN_HAND, card);
        local.setItemInHand(MAIN_HAND, card.copy());
        return card;
    }

    private static <T extends Entity> T spawn(T entity, double x, double z) {
        // Yaw 180 turns the creature to face back toward the player at the origin.
        entity.moveTo(x, 0, z, 180, 0);
        entity.level().addFreshEntity(entity);
        return entity;
    }

    private static ServerLevel level() { return player.serverLevel(); }
    /**
     * Three blocks ahead of the player, inside the reach the add test checks.
     */
    private static Mob mob() { return spawn(new Mob(level()), 0, 3); }

    private static FollowerRenderData data(double scale) {
        CompoundTag tag = new CompoundTag();
        tag.putDouble("scale", scale);
        // Decodes render data from a tag holding only scale, so every other field takes the
        // codec's defaults; equality checks compare against data built the same way.
        return FollowerRenderData.CODEC.decode(tag);
    }

    private static ItemStack cursed(ItemStack stack) {
        // Curse of binding is what the wear tests use to make a head item locked.
        stack.enchant(Enchantments.BINDING_CURSE, 1);
        return stack;
    }

    /** What the local client showed (on the action bar unless marked). */
    private static List<String> shown() {
        // Action-bar messages appear as bare text and chat messages get a "chat: " prefix, so a
        // test can tell them apart.
        return local.clientMessages.stream().map(m -> (m.actionBar() ? "" : "chat: ") + m.message().getString()).toList();
    }

    /** Right-clicks the target (null: none) as the user, sneaking or not. */
    private static List<String> use(Player user, boolean sneak, Entity target) {
        // Messages are cleared first so the result holds only this click's feedback; sneaking is
        // reset afterwards so the next use starts standing.
        local.clientMessages.clear();
        user.setShiftKeyDown(sneak);
        // With no target the click aims at the user's own eye position, which is how the
        // sneak-copy case runs without a creature.
        user.rightClick(target, target == null ? user.getEyePosition() : target.position());
        user.setShiftKeyDown(false);
        return shown();
    }

    private static List<String> use(boolean sneak, Entity target) { return use(player, sneak, target); }

    private static List<String> say(String key) {
        // Resolves the same key the card sends, e.g. "empty" becomes
        // item.catburger.follower_config_card.empty.
        return List.of(Component.translatable("item.catburger.follower_config_card." + key).getString());
    }

    private static List<String> scroll(double delta) {
        local.clientMessages.clear();
        // Feeds a vertical scroll through the client's mouse handler, so both the mod's wheel
        // handling and the normal hotbar scrolling see it.
        Minecraft.getInstance().mouseHandler.onScroll(0L, 0, delta);
        return shown();
    }

    @Test
    void sneakScrollSwitchesTheModeOnTheServerWrappingBothWays() {
        ItemStack card = card(ADD);
        local.setShiftKeyDown(true);
        // A step of -1 moves ADD back to REMOVE, showing the wrap in the backward direction.
        assertEquals(List.of("Follower Config Card: Remove"), scroll(-1));
        assertSame(REMOVE, getMode(card));
        // The mode name is the message's second sibling, and REMOVE is coloured red.
        assertEquals(TextColor.fromLegacyFormat(ChatFormatting.RED), local.clientMessages.get(0).message().getSiblings().get(1).getStyle().getColor());
        // The card's handler cancels the wheel step, so the selection stays on slot 0 where the
        // card is.
        assertEquals(0, local.getInventory().selected, "the cancelled wheel step must not scroll the hotbar");

        List<String> modes = new ArrayList<>();
        // From REMOVE, four steps of +1 give Add, Wear, Remove, Add and three steps of -1 give
        // Remove, Wear, Add, so the card ends on ADD.
        for (double delta : new double[] {1, 1, 1, 1, -1, -1, -1}) modes.addAll(scroll(delta));
        assertEquals(List.of("Add", "Wear", "Remove", "Add", "Remove", "Wear", "Add"),
                modes.stream().map(s -> s.substring("Follower Config Card: ".length())).toList());
        assertSame(ADD, getMode(card));
    }

    @Test
    void wheelWithoutCardSneakDeltaOrWithAScreenOpenLeavesTheEvent() {
        ItemStack card = card(ADD);
        assertEquals(List.of(), scroll(-1), "not sneaking");
        // Without sneaking the scroll of -1 was left to the hotbar, which moved from slot 0 to 1.
        assertEquals(1, local.getInventory().selected);
        local.setShiftKeyDown(true);
        local.getInventory().selected = 5; // the card is in slot 0
        assertEquals(List.of(), scroll(1), "no card in the main hand");
        // The scroll of +1 moved the selection from 5 to 4, so the event was left alone with no
        // card in the main hand.
        assertEquals(4, local.getInventory().selected);
        local.getInventory().selected = 0;
        // Events posted straight to the bus check the zero-delta and open-screen cases without
        // moving the hotbar.
        assertFalse(NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(0, 0, 0)).isCanceled(), "zero delta");
        Minecraft.getInstance().setScreen(new InventoryScreen(local));
        assertFalse(NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(1, 0, 0)).isCanceled(), "open screen");
        assertEquals(List.of(), shown());
        assertSame(ADD, getMode(card));
    }

    @Test
    void addModeWritesTheCardsSettingsClampedAndMarksTheOverride() {
        ItemStack card = card(ADD);
        Mob mob = mob();
        // A card with no stored settings reports empty and writes nothing to the creature.
        assertEquals(say("empty"), use(false, mob));
        assertFalse(mob.hasData(FOLLOWER_RENDER) || mob.hasData(MANUAL_OVERRIDE));
        // A scale of 9.0 is above the allowed range; the creature ends up with data(2.0), so the
        // value is clamped on the way from card to creature.
        card.set(FOLLOWER_CONFIG, data(9.0));
        assertEquals(say("applied"), use(false, mob));
        assertEquals(data(2.0), mob.getExistingDataOrNull(FOLLOWER_RENDER), "scale clamped to the renderScale range");
        assertTrue(mob.hasData(MANUAL_OVERRIDE));

        // The first mob is moved off the line ahead, so the click can only land on the far one,
        // which gets no data and no feedback.
        mob.moveTo(2, 0, 3, 0, 0);
        Mob far = spawn(new Mob(level()), 0, 4.5); // beyond reach 3 + 1
        assertEquals(List.of(), use(false, far));
        assertFalse(far.hasData(FOLLOWER_RENDER));
    }

    @Test
    void sneakInAddModeCopiesThePlayersOwnSettingsIntoTheCard() {
        ItemStack card = card(ADD);
        // Kept to restore at the end, since the player's own data outlives this test.
        FollowerRenderData own = player.removeData(FOLLOWER_RENDER); // uploaded by the client at login
        // Sneaking with no target while the player has no own data reports copy_missing and leaves
        // the card without a config.
        assertEquals(say("copy_missing"), use(true, null));
        assertFalse(card.has(FOLLOWER_CONFIG));
        player.setData(FOLLOWER_RENDER, data(1.5));
        assertEquals(say("copied"), use(true, null));
        assertEquals(data(1.5), card.get(FOLLOWER_CONFIG));
        player.setData(FOLLOWER_RENDER, own);
    }

    @Test
    void removeModeClearsTheCreatureOrTheCard() {
        ItemStack card = card(REMOVE);
        card.set(FOLLOWER_CONFIG, data(1.0));
        Mob mob = mob();
        mob.setData(FOLLOWER_RENDER, data(1.0));
        mob.setData(MANUAL_OVERRIDE, Unit.INSTANCE);
        // Without sneaking, remove clears both the render data and the override marker from the
        // creature but keeps the card's own config.
        assertEquals(say("removed"), use(false, mob));
        assertFalse(mob.hasData(FOLLOWER_RENDER) || mob.hasData(MANUAL_OVERRIDE));
        assertTrue(card.has(FOLLOWER_CONFIG));
        // Sneaking makes remove act on the card instead, clearing its stored config.
        assertEquals(say("cleared"), use(true, mob));
        assertFalse(card.has(FOLLOWER_CONFIG));
    }

    @Test
    void wearModePutsTheOffHandFollowerOnTheCreaturesHead() {
        card(WEAR);
        Mob mob = mob();
        ItemStack helmet = new ItemStack(Items.DIAMOND);
        mob.setItemSlot(HEAD, helmet);
        // With the off hand empty there is no follower to put on, so wear reports not_follower and
        // changes nothing.
        assertEquals(say("wear.not_follower"), use(false, mob));
        player.setItemInHand(OFF_HAND, new ItemStack(CAT_BURGER.get()));
        assertEquals(say("wear.applied"), use(false, mob));
        assertTrue(mob.getItemBySlot(HEAD).is(CAT_BURGER.get()));
        // Wear swaps the items: the diamond from the head comes back to the off hand as the same
        // stack object.
        assertSame(helmet, player.getOffhandItem());

        ItemStack cursed = cursed(new ItemStack(Items.DIAMOND));
        mob.setItemSlot(HEAD, cursed);
        player.setItemInHand(OFF_HAND, new ItemStack(BLUB.get()));
        // A cursed head item blocks the swap for a survival player and stays on the creature.
        assertEquals(say("wear.locked"), use(false, mob));
        assertSame(cursed, mob.getItemBySlot(HEAD));
        // In creative the curse does not block the swap, and the cursed stack ends up in the off
        // hand.
        player.setCreative(true);
        assertEquals(say("wear.applied"), use(false, mob));
        assertSame(cursed, player.getOffhandItem());
    }

    @Test
    void sneakInWearModeTakesTheFollowerOffIntoOffHandInventoryOrTheGround() {
        card(WEAR);
        Mob mob = mob();
        // Sneaking reports wear.empty both for an empty head and for a head item that is no
        // follower.
        assertEquals(say("wear.empty"), use(true, mob));
        mob.setItemSlot(HEAD, new ItemStack(Items.DIAMOND));
        assertEquals(say("wear.empty"), use(true, mob), "a head item that is no follower stays");
        mob.setItemSlot(HEAD, cursed(new ItemStack(BLUB.get())));
        // A cursed follower on the head is locked for taking off as well as for putting on.
        assertEquals(say("wear.locked"), use(true, mob));

        mob.setItemSlot(HEAD, new ItemStack(CAT_BURGER.get()));
        assertEquals(say("wear.removed"), use(true, mob));
        assertTrue(mob.getItemBySlot(HEAD).isEmpty());
        // With the off hand free, a taken-off follower goes there first.
        assertTrue(player.getOffhandItem().is(CAT_BURGER.get()));
        mob.setItemSlot(HEAD, new ItemStack(BLUB.get()));
        assertEquals(say("wear.removed"), use(true, mob));
        // With the off hand now holding a follower, the next one goes into the inventory.
        assertTrue(player.getInventory().items.stream().anyMatch(s -> s.is(BLUB.get())));
        // Filling every empty inventory slot with totems leaves no room, so the third removal
        // drops the follower on the ground as an item entity.
        player.getInventory().items.replaceAll(s -> s.isEmpty() ? new ItemStack(Items.TOTEM_OF_UNDYING) : s);
        mob.setItemSlot(HEAD, new ItemStack(BLUB.get()));
        assertEquals(say("wear.removed"), use(true, mob));
        assertTrue(level().getAllEntities().stream().anyMatch(e -> e instanceof ItemEntity i && i.getItem().is(BLUB.get())), "dropped");
    }

    @Test
    void playersAndOtherPlayersPetsAreRefusedAndFeedbackGoesOnlyToTheUser() {
        card(ADD).set(FOLLOWER_CONFIG, data(1.0));
        // A second server player three blocks ahead, added to the player list so it is a real
        // player target.
        ServerPlayer other = spawn(new ServerPlayer(level()), 0, 3);
        host.server().getPlayerList().placeNewPlayer(other);
        assertEquals(say("reject.player"), use(false, other));
        assertFalse(other.hasData(MANUAL_OVERRIDE));
        // Moved aside so it does not stand in front of the pet spawned at the same spot.
        other.moveTo(10, 0, 0, 0, 0);

        TamableAnimal pet = spawn(new TamableAnimal(level()), 0, 3);
        // While another player owns the pet, both applying in add mode and taking off in wear mode
        // are refused and the head item stays.
        pet.tame(other);
        assertEquals(say("reject.owned"), use(false, pet));
        card(WEAR);
        player.setItemInHand(OFF_HAND, new ItemStack(BLUB.get()));
        pet.setItemSlot(HEAD, new ItemStack(CAT_BURGER.get()));
        assertEquals(say("reject.owned"), use(true, pet), "taking off");
        assertTrue(pet.getItemBySlot(HEAD).is(CAT_BURGER.get()));
        // Once the user owns the pet, wear mode works on it.
        pet.tame(player);
        assertEquals(say("wear.applied"), use(false, pet));

        pet.discard();
        player.setItemInHand(OFF_HAND, ItemStack.EMPTY);
        local.clientMessages.clear();
        // With nothing aimed at and no sneak, the card's use passes and no feedback is sent.
        assertEquals(InteractionResult.PASS, player.rightClick(null, player.getEyePosition()), "nothing aimed at: the use passes");
        assertEquals(List.of(), shown());

        // At x 10 this mob is straight ahead of the other player, who stands at (10, 0, 0) facing
        // +z.
        Mob mob = spawn(new Mob(level()), 10, 3);
        other.setItemInHand(MAIN_HAND, card(ADD));
        other.getMainHandItem().set(FOLLOWER_CONFIG, data(1.0));
        // The other player's use still applies the data, but its feedback never reaches the local
        // client's recorded messages.
        assertEquals(List.of(), use(other, false, mob), "the other player's feedback is not the local client's");
        assertEquals(data(1.0), mob.getExistingDataOrNull(FOLLOWER_RENDER));
        // Removed from the player list so later tests only see the shared player.
        host.server().getPlayerList().remove(other);
    }

    @Test
    void theCardInHandBlocksTheCreaturesOwnInteraction() {
        List<InteractionHand> answered = new ArrayList<>();
        // Records each hand it is asked to interact with and always answers SUCCESS.
        Mob mob = spawn(new Mob(level()) {
            @Override
            public InteractionResult interact(Player p, InteractionHand hand) {
                answered.add(hand);
                return InteractionResult.SUCCESS;
            }
        }, 0, 3);
        player.rightClick(mob, mob.position());
        // Without the card only the main hand is recorded, because the SUCCESS answer ends the
        // interaction before the off hand is tried.
        assertEquals(List.of(MAIN_HAND), answered, "without the card the creature answers");
        answered.clear();

        card(REMOVE);
        assertEquals(say("removed"), use(false, mob), "the card's own use runs instead");
        assertEquals(List.of(), answered);
        // Posting the specific-interaction event directly shows the card cancels it for a living
        // creature, while the plain interact event on an item entity stays uncancelled.
        assertTrue(NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteractSpecific(player, MAIN_HAND, mob, Vec3.ZERO)).isCanceled());
        ItemEntity item = new ItemEntity(level(), 0, 0, 3, new ItemStack(Items.DIAMOND));
        assertFalse(NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, MAIN_HAND, item)).isCanceled(), "only living targets");
    }
}
