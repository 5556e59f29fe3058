// Stand-in for Minecraft's Enchantment (the host is not served here): only what a stack's enchantments need.
package net.minecraft.world.item.enchantment;

public record Enchantment(String id) {
    @Override
    public String toString() { return id; }
}
