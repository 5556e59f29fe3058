// Stand-in for Minecraft's ItemStack (the host is not served here): an item, a count, data components and enchantments.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    /**
     * Accepts empty stacks, unlike Minecraft's STREAM_CODEC, which rejects them.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of(ItemStack::encode, ItemStack::decode);

    private final Item item;
    private int count;
    /**
     * Holds only components set on this stack; Minecraft also serves the item's default
     * components.
     */
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean is(Item item) { return getItem() == item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { if (this != EMPTY) this.count = count; }
    public void grow(int amount) { setCount(count + amount); }
    public void shrink(int amount) { grow(-amount); }
    /**
     * Reads the item only; Minecraft reads the max stack size component.
     */
    public int getMaxStackSize() { return getItem().getMaxStackSize(); }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        return copyWithCount(count);
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        copy.enchantments.putAll(enchantments);
        return copy;
    }

    public ItemStack copyAndClear() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = copy();
        setCount(0);
        return copy;
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public boolean hasFoil() { return getItem().isFoil(this); }
    /**
     * Ignores a custom name component, which Minecraft shows first.
     */
    public Component getHoverName() { return getItem().getName(this); }

    public List<Component> getTooltipLines(Level level, TooltipFlag flag) {
        // Only the name and item hover text; Minecraft also adds enchantments, attribute modifiers
        // and lore.
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        getItem().appendHoverText(this, level, lines, flag);
        return lines;
    }

    // Data components.
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        if (this == EMPTY) return null;
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) { return (T) components.remove(type); }
    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }
    public <T> T get(Supplier<? extends DataComponentType<? extends T>> type) { return get(type.get()); }

    public <T> T getOrDefault(Supplier<? extends DataComponentType<? extends T>> type, T fallback) {
        return getOrDefault(type.get(), fallback);
    }

    public <T> T set(Supplier<? extends DataComponentType<? super T>> type, T value) { return set(type.get(), value); }
    public <T> T remove(Supplier<? extends DataComponentType<? extends T>> type) { return remove(type.get()); }
    public boolean has(Supplier<? extends DataComponentType<?>> type) { return has(type.get()); }

    // Enchantments (a plain map instead of the ENCHANTMENTS component).
    public void enchant(Enchantment enchantment, int level) { if (this != EMPTY) enchantments.put(enchantment, level); }
    public Map<Enchantment, Integer> getEnchantments() { return enchantments; }
    public boolean isEnchanted() { return !enchantments.isEmpty(); }
    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!isSameItem(a, b)) return false;
        if (a.isEmpty() && b.isEmpty()) return true;
        return a.components.equals(b.components) && a.enchantments.equals(b.enchantments);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        if (a == b) return true;
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    @Override
    public String toString() { return getCount() + " " + getItem(); }

    // Network form: count, item id, then each network-synchronized component by id.
    @SuppressWarnings("unchecked")
    private static void encode(RegistryFriendlyByteBuf buf, ItemStack stack) {
        // Item and component types go as id strings and enchantments as a trailing list, so this
        // is not Minecraft's wire format.
        buf.writeVarInt(stack.getCount());
        if (stack.isEmpty()) return;
        buf.writeUtf(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
        List<Map.Entry<DataComponentType<?>, Object>> synced = new ArrayList<>();
        for (Map.Entry<DataComponentType<?>, Object> entry : stack.components.entrySet())
            if (entry.getKey().streamCodec() != null) synced.add(entry);
        buf.writeVarInt(synced.size());
        for (Map.Entry<DataComponentType<?>, Object> entry : synced) {
            buf.writeUtf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(entry.getKey()).toString());
            ((StreamCodec<? super RegistryFriendlyByteBuf, Object>) entry.getKey().streamCodec()).encode(buf, entry.getValue());
        }
        buf.writeVarInt(stack.enchantments.size());
        stack.enchantments.forEach((enchantment, level) -> {
            buf.writeUtf(enchantment.toString());
            buf.writeVarInt(level);
        });
    }

    @SuppressWarnings("unchecked")
    private static ItemStack decode(RegistryFriendlyByteBuf buf) {
        int count = buf.readVarInt();
        if (count <= 0) return EMPTY;
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(buf.readUtf()));
        ItemStack stack = new ItemStack(item, count);
        for (int i = buf.readVarInt(); i > 0; i--) {
            DataComponentType<Object> type = (DataComponentType<Object>) BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(buf.readUtf()));
            stack.components.put(type, Objects.requireNonNull(type.streamCodec()).decode(buf));
        }
        for (int i = buf.readVarInt(); i > 0; i--) {
            String id = buf.readUtf();
            int level = buf.readVarInt();
            Enchantments.ALL.stream().filter(e -> e.id().equals(id)).forEach(e -> stack.enchant(e, level));
        }
        return stack;
    }
}
