// Stand-in for Minecraft's Inventory (the host is not served here): 36 main slots, 4 armor slots and the off hand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int INVENTORY_SIZE = 36;
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(INVENTORY_SIZE, ItemStack.EMPTY));
    public final List<ItemStack> armor = new ArrayList<>(Collections.nCopies(4, ItemStack.EMPTY));
    public final List<ItemStack> offhand = new ArrayList<>(Collections.nCopies(1, ItemStack.EMPTY));
    public final Player player;
    public int selected;

    public Inventory(Player player) { this.player = player; }
    public ItemStack getSelected() { return items.get(selected); }
    public ItemStack getItem(int slot) { return items.get(slot); }
    public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }

    /** The mouse wheel over the hotbar: up selects the slot to the left, wrapping within the 9 hotbar slots. */
    public void swapPaint(double direction) {
        selected = Math.floorMod(selected - (int) Math.signum(direction), 9);
    }

    /** Merges into matching stacks (selected, off hand, then the rest), then free slots; true when all of it went in. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        List<ItemStack> merge = new ArrayList<>();
        merge.add(getSelected());
        merge.add(offhand.get(0));
        merge.addAll(items);
        for (ItemStack existing : merge) {
            if (stack.isEmpty()) break;
            if (!existing.isEmpty() && existing.getMaxStackSize() > 1 && ItemStack.isSameItemSameComponents(existing, stack)) {
                int moved = Math.min(stack.getCount(), existing.getMaxStackSize() - existing.getCount());
                if (moved > 0) {
                    existing.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) items.set(i, stack.split(stack.getMaxStackSize()));
        }
        if (!stack.isEmpty() && player.isCreative()) stack.setCount(0);
        return stack.isEmpty();
    }

}
