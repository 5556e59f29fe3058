// Stand-in for Minecraft's InventoryChangeTrigger (the host is not served here): "has these items" criteria.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.List;

import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class InventoryChangeTrigger {
    public static final Identifier ID = Identifier.fromNamespaceAndPath("minecraft", "inventory_changed");

    /**
     * Holds only items here; Minecraft's instance also carries player and slot conditions, which
     * this stub neither keeps nor writes.
     */
    public record TriggerInstance(List<Item> items) implements CriterionTriggerInstance {
        public static Criterion<TriggerInstance> hasItems(ItemLike... items) {
            return new Criterion<>(ID, new TriggerInstance(Arrays.stream(items).map(ItemLike::asItem).toList()));
        }

        @Override
        public JsonObject serializeToJson() {
            JsonArray predicates = new JsonArray();
            for (Item item : items) {
                JsonObject predicate = new JsonObject();
                predicate.add("items", new JsonPrimitive(BuiltInRegistries.ITEM.getKey(item).toString()));
                predicates.add(predicate);
            }
            JsonObject json = new JsonObject();
            json.add("items", predicates);
            return json;
        }
    }
}
