// Stand-in for Curios' ICuriosItemHandler (Curios is not served here): an entity's curios slots.
package top.theillusivec4.curios.api.type.capability;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotResult;

public interface ICuriosItemHandler {
    LivingEntity getWearer();

    /** Non-empty stacks matching the filter, by slot identifier (alphabetical) then index. */
    List<SlotResult> findCurios(Predicate<ItemStack> filter);

    Optional<SlotResult> findCurio(String identifier, int index);

    void setEquippedCurio(String identifier, int index, ItemStack stack);

    /** Adds {@code amount} slots of this type (creating the type). */
    void growSlotType(String identifier, int amount);

    /** Stand-in host hook: the slot's render toggle (what {@code SlotContext.visible} reports). */
    void setVisible(String identifier, int index, boolean visible);
}
