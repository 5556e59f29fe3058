// Stand-in for Curios' CuriosApi (Curios is not served here): registered curio items and players' curios inventories.
package top.theillusivec4.curios.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    private static final Map<Item, ICurioItem> CURIOS = new ConcurrentHashMap<>();
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();

    private CuriosApi() {
    }

    public static void registerCurio(Item item, ICurioItem curio) {
        CURIOS.put(item, curio);
    }

    public static Optional<ICurioItem> getCurio(ItemStack stack) {
        return stack.isEmpty() ? Optional.empty() : Optional.ofNullable(CURIOS.get(stack.getItem()));
    }

    /** Players have a curios inventory (its slots are added with growSlotType); other entities have none. */
    public static synchronized Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        // Non-player entities never get an inventory here, whereas Curios gives one to any entity
        // type that its slot data assigns.
        if (!(entity instanceof Player)) {
            return Optional.empty();
        }
        // The inventory is kept only in memory for each entity object, while Curios saves it with
        // the entity and syncs it to clients.
        return Optional.of(INVENTORIES.computeIfAbsent(entity, Inventory::new));
    }

    /**
     * Stand-in host hook for using an item: a registered curio whose canEquipFromUse agrees goes into the first
     * empty slot (by identifier, then index). Slot-tag validity is not checked here. Returns whether it was equipped.
     */
    public static boolean tryEquipFromUse(LivingEntity entity, ItemStack stack) {
        Optional<ICurioItem> curio = getCurio(stack);
        Optional<ICuriosItemHandler> handler = getCuriosInventory(entity);
        if (curio.isEmpty() || handler.isEmpty()) {
            return false;
        }
        Inventory inventory = (Inventory) handler.get();
        for (Map.Entry<String, List<Slot>> type : inventory.slots.entrySet()) {
            List<Slot> slots = type.getValue();
            for (int i = 0; i < slots.size(); i++) {
                if (slots.get(i).stack.isEmpty()) {
                    if (!curio.get().canEquipFromUse(inventory.context(type.getKey(), i), stack)) {
                        return false;
                    }
                    slots.get(i).stack = stack.split(1);
                    return true;
                }
            }
        }
        return false;
    }

    private static final class Slot {
        ItemStack stack = ItemStack.EMPTY;
        boolean visible = true;
    }

    private static final class Inventory implements ICuriosItemHandler {
        private final LivingEntity wearer;
        private final Map<String, List<Slot>> slots = new TreeMap<>();

        Inventory(LivingEntity wearer) {
            this.wearer = wearer;
        }

        SlotContext context(String identifier, int index) {
            return new SlotContext(identifier, wearer, index, false, slots.get(identifier).get(index).visible);
        }

        private Slot slot(String identifier, int index) {
            List<Slot> type = slots.get(identifier);
            if (type == null || index < 0 || index >= type.size()) {
                throw new IndexOutOfBoundsException("No curios slot " + identifier + ":" + index);
            }
            return type.get(index);
        }

        @Override
        public LivingEntity getWearer() {
            return wearer;
        }

        @Override
        public List<SlotResult> findCurios(Predicate<ItemStack> filter) {
            List<SlotResult> found = new ArrayList<>();
            slots.forEach((identifier, type) -> {
                for (int i = 0; i < type.size(); i++) {
                    ItemStack stack = type.get(i).stack;
                    if (!stack.isEmpty() && filter.test(stack)) {
                        found.add(new SlotResult(context(identifier, i), stack));
                    }
                }
            });
            return found;
        }

        @Override
        public Optional<SlotResult> findCurio(String identifier, int index) {
            List<Slot> type = slots.get(identifier);
            if (type == null || index < 0 || index >= type.size()) {
                return Optional.empty();
            }
            return Optional.of(new SlotResult(context(identifier, index), type.get(index).stack));
        }

        @Override
        public void setEquippedCurio(String identifier, int index, ItemStack stack) {
            // This only stores the stack, while Curios calls the curio's onEquip and onUnequip
            // when it sees a slot change, which never happens here.
            slot(identifier, index).stack = stack;
        }

        @Override
        public void growSlotType(String identifier, int amount) {
            List<Slot> type = slots.computeIfAbsent(identifier, k -> new ArrayList<>());
            for (int i = 0; i < amount; i++) {
                type.add(new Slot());
            }
        }

        @Override
        public void setVisible(String identifier, int index, boolean visible) {
            slot(identifier, index).visible = visible;
        }
    }
}
