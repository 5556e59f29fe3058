/*
 * Registers each follower item in the mod's item registry as a curio during common setup, and
 * lists the followers a living entity wears in curio slots. init hooks the setup handler onto the
 * mod bus; the game-bus hook adds no listener. findAllInCurios asks the entity's curios inventory
 * for follower stacks, wraps each in a WornFollower with a string slot key and its visibility,
 * then sorts by that key so the order does not depend on the order in which Curios reports the
 * slots.
 */
package net.cyderix.catburger.compat.curios;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.cyderix.catburger.init.CatBurgerItems;
import net.cyderix.catburger.item.FollowerItem;
import net.cyderix.catburger.util.FollowerUtil;
import net.cyderix.catburger.util.WornFollower;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;

public class CuriosCompat {
    /**
     * Keys compare as plain strings, so the zero-padded index keeps slots of one identifier in
     * numeric order, e.g. "curios:ring:0002" before "curios:ring:0010".
     */
    private static final Comparator<WornFollower> CURIOS_SLOT_ORDER = Comparator.comparing(WornFollower::slotKey);

    public static void init(IEventBus modBus, IEventBus gameBus) {
        modBusListener(modBus);
        gameBusListener(gameBus);
    }

    public static void modBusListener(IEventBus modBus) {
        modBus.addListener(CuriosCompat::handlerFMLCommonSetupEvent);
    }

    public static void gameBusListener(IEventBus gameBus) {
    }

    public static void handlerFMLCommonSetupEvent(FMLCommonSetupEvent event) {
        // enqueueWork defers the loop to the main thread instead of running it on the parallel
        // setup thread.
        event.enqueueWork(() -> {
            for (DeferredHolder<Item, ? extends Item> registryObject : CatBurgerItems.ITEMS.getEntries()) {
                Item item = registryObject.get();
                // Only FollowerItem instances get a curio, each with its own FollowerCurio.
                if (item instanceof FollowerItem followerItem) {
                    CuriosApi.registerCurio(followerItem, new FollowerCurio());
                }
            }
        });
    }

    private static String curiosSlotKey(String identifier, int index) {
        // Locale.ROOT keeps the padded index in ASCII digits whatever the default locale is.
        return String.format(Locale.ROOT, "curios:%s:%04d", identifier, index);
    }

    private static WornFollower toWornFollower(SlotResult slotResult) {
        SlotContext slotContext = slotResult.slotContext();
        return new WornFollower(slotResult.stack(),
                curiosSlotKey(slotContext.identifier(), slotContext.index()), slotContext.visible());
    }

    public static List<WornFollower> findAllInCurios(LivingEntity target) {
        // An entity with no curios inventory yields an empty list rather than an error.
        List<SlotResult> slots = CuriosApi.getCuriosInventory(target)
                .map(curiosItemHandler -> curiosItemHandler.findCurios(FollowerUtil::isFollower))
                .orElse(List.of());
        // With no matches the caller gets an immutable empty list; otherwise it gets a new,
        // mutable sorted list.
        if (slots.isEmpty()) {
            return List.of();
        }

        List<WornFollower> wornFollowers = new ArrayList<>();
        for (SlotResult slotResult : slots) {
            wornFollowers.add(toWornFollower(slotResult));
        }
        wornFollowers.sort(CURIOS_SLOT_ORDER);
        return wornFollowers;
    }
}
