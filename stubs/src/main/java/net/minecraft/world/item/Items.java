// Stand-in for Minecraft's Items (the host is not served here): the few vanilla items the mod names, registered by id.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item BREAD = register("bread", new Item(new Item.Properties()));
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", new Item(new Item.Properties().stacksTo(1)));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));

    private static Item register(String name, Item item) {
        BuiltInRegistries.ITEM.register(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("minecraft", name)), item);
        return item;
    }

    /** Touching the class registers every item above. */
    public static void bootstrap() {
    }
}
