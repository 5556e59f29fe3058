// Stand-in for Curios' ICurioItem (Curios is not served here): an item's curio behaviour.
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;

public interface ICurioItem {
    default boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        return false;
    }
}
