/*
 * Registers the mod's three items in the catburger namespace through DeferredRegister.Items; each
 * DeferredItem is a holder that resolves after registration.
 */
package net.cyderix.catburger.init;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.cyderix.catburger.item.BlubItem;
import net.cyderix.catburger.item.CatBurgerItem;
import net.cyderix.catburger.item.FollowerConfigCardItem;

public class CatBurgerItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("catburger");

    /**
     * registerItem passes the built Item.Properties to the constructor reference, so each item
     * class needs a Properties constructor.
     */
    public static final DeferredItem<Item> FOLLOWER_CONFIG_CARD = ITEMS.registerItem("follower_config_card", FollowerConfigCardItem::new);
    public static final DeferredItem<Item> CAT_BURGER = ITEMS.registerItem("cat_burger", CatBurgerItem::new);
    public static final DeferredItem<Item> BLUB = ITEMS.registerItem("blub", BlubItem::new);
}
