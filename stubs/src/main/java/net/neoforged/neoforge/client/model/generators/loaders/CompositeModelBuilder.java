// Stand-in for NeoForge's CompositeModelBuilder (the host is not served here): the "neoforge:composite" loader's children.
package net.neoforged.neoforge.client.model.generators.loaders;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.model.generators.CustomLoaderBuilder;
import net.neoforged.neoforge.client.model.generators.ModelBuilder;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * Children always render in the order they were added. NeoForge's builder also lets that order be
 * set separately through itemRenderOrder, which this stub lacks.
 */
public class CompositeModelBuilder<T extends ModelBuilder<T>> extends CustomLoaderBuilder<T> {
    private final Map<String, T> childModels = new LinkedHashMap<>();

    public static <T extends ModelBuilder<T>> CompositeModelBuilder<T> begin(T parent, ExistingFileHelper existingFileHelper) {
        return new CompositeModelBuilder<>(parent, existingFileHelper);
    }

    protected CompositeModelBuilder(T parent, ExistingFileHelper existingFileHelper) {
        super(Identifier.fromNamespaceAndPath("neoforge", "composite"), parent, existingFileHelper);
    }

    public CompositeModelBuilder<T> child(String name, T modelBuilder) {
        childModels.put(name, modelBuilder);
        return this;
    }

    @Override
    public JsonObject toJson(JsonObject json) {
        json = super.toJson(json);
        JsonObject children = new JsonObject();
        JsonArray order = new JsonArray();
        childModels.forEach((name, child) -> {
            children.add(name, child.toJson());
            order.add(new JsonPrimitive(name));
        });
        json.add("children", children);
        json.add("item_render_order", order);
        return json;
    }
}
