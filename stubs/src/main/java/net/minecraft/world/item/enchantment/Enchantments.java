// Stand-in for Minecraft's Enchantments (the host is not served here): the two curses.
package net.minecraft.world.item.enchantment;

import java.util.List;

public class Enchantments {
    public static final Enchantment BINDING_CURSE = new Enchantment("minecraft:binding_curse");
    public static final Enchantment VANISHING_CURSE = new Enchantment("minecraft:vanishing_curse");
    public static final List<Enchantment> ALL = List.of(BINDING_CURSE, VANISHING_CURSE);
}
