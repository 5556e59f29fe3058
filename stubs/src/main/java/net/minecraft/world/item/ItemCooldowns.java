// Stand-in for Minecraft's ItemCooldowns (the host is not served here): per-group cooldowns that tick down (1.21 form).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class ItemCooldowns {
    private final Map<Identifier, Cooldown> cooldowns = new HashMap<>();
    private int tickCount;

    public boolean isOnCooldown(ItemStack stack) { return getCooldownPercent(stack, 0.0F) > 0.0F; }

    public float getCooldownPercent(ItemStack stack, float partialTick) {
        Cooldown cooldown = cooldowns.get(getCooldownGroup(stack));
        if (cooldown == null) return 0.0F;
        float total = cooldown.endTime - cooldown.startTime;
        float left = cooldown.endTime - (tickCount + partialTick);
        return Math.max(0.0F, Math.min(1.0F, left / total));
    }

    public void tick() {
        tickCount++;
        cooldowns.values().removeIf(cooldown -> cooldown.endTime <= tickCount);
    }

    public Identifier getCooldownGroup(ItemStack stack) {
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // The group comes from the item id only; Minecraft first reads the stack's use-cooldown
        // component.
        return id != null ? id : Identifier.fromNamespaceAndPath("standin", "item_" + System.identityHashCode(stack.getItem()));
    }

    public void addCooldown(ItemStack stack, int ticks) { addCooldown(getCooldownGroup(stack), ticks); }
    /**
     * No cooldown-started hook or client sync, unlike Minecraft.
     */
    public void addCooldown(Identifier group, int ticks) { cooldowns.put(group, new Cooldown(tickCount, tickCount + ticks)); }
    public void removeCooldown(Identifier group) { cooldowns.remove(group); }

    private record Cooldown(int startTime, int endTime) {
    }
}
