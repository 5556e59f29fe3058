// Stand-in for NeoForge's ModelBuilder (the host is not served here): a model's parent, textures, display transforms and loader, as JSON.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * Only the parent, display transforms, textures and a custom loader reach the JSON here.
 * NeoForge's ModelBuilder also builds elements, ambient occlusion, GUI light and render type, and
 * this stub has no methods for any of them.
 */
public abstract class ModelBuilder<T extends ModelBuilder<T>> extends ModelFile {
    protected final ExistingFileHelper existingFileHelper;
    protected ModelFile parent;
    protected final Map<String, String> textures = new LinkedHashMap<>();
    protected final TransformsBuilder transforms = new TransformsBuilder();
    protected CustomLoaderBuilder<T> customLoader;

    protected ModelBuilder(Identifier outputLocation, ExistingFileHelper existingFileHelper) {
        super(outputLocation);
        this.existingFileHelper = existingFileHelper;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    @Override
    protected boolean exists() {
        return true;
    }

    public T parent(ModelFile parent) {
        parent.assertExistence();
        this.parent = parent;
        return self();
    }

    public T texture(String key, Identifier texture) {
        if (!existingFileHelper.exists(texture, "textures", ".png")) {
            throw new IllegalArgumentException("Texture " + texture + " does not exist in any known resource pack");
        }
        textures.put(key, texture.toString());
        return self();
    }

    public TransformsBuilder transforms() {
        return transforms;
    }

    public <L extends CustomLoaderBuilder<T>> L customLoader(BiFunction<T, ExistingFileHelper, L> customLoaderFactory) {
        L loader = customLoaderFactory.apply(self(), existingFileHelper);
        this.customLoader = loader;
        return loader;
    }

    public JsonObject toJson() {
        JsonObject root = new JsonObject();
        if (parent != null) {
            root.addProperty("parent", parent.getUncheckedLocation().toString());
        }
        if (!transforms.transforms.isEmpty()) {
            JsonObject display = new JsonObject();
            transforms.transforms.forEach((context, vec) -> display.add(context.getSerializedName(), vec.toJson()));
            root.add("display", display);
        }
        if (!textures.isEmpty()) {
            JsonObject texturesJson = new JsonObject();
            textures.forEach(texturesJson::addProperty);
            root.add("textures", texturesJson);
        }
        if (customLoader != null) {
            return customLoader.toJson(root);
        }
        return root;
    }

    public class TransformsBuilder {
        private final Map<ItemDisplayContext, TransformVecBuilder> transforms = new LinkedHashMap<>();

        public TransformVecBuilder transform(ItemDisplayContext type) {
            return transforms.computeIfAbsent(type, k -> new TransformVecBuilder());
        }

        public T end() {
            return self();
        }

        public class TransformVecBuilder {
            private final float[] rotation = {0, 0, 0};
            private final float[] translation = {0, 0, 0};
            private final float[] scale = {1, 1, 1};

            public TransformVecBuilder rotation(float x, float y, float z) {
                set(rotation, x, y, z);
                return this;
            }

            public TransformVecBuilder translation(float x, float y, float z) {
                set(translation, Math.max(-80, Math.min(80, x)), Math.max(-80, Math.min(80, y)), Math.max(-80, Math.min(80, z)));
                return this;
            }

            public TransformVecBuilder scale(float scale) {
                return scale(scale, scale, scale);
            }

            public TransformVecBuilder scale(float x, float y, float z) {
                set(scale, Math.min(4, x), Math.min(4, y), Math.min(4, z));
                return this;
            }

            public TransformsBuilder end() {
                return TransformsBuilder.this;
            }

            private static void set(float[] v, float x, float y, float z) {
                v[0] = x;
                v[1] = y;
                v[2] = z;
            }

            /**
             * Rotation, translation and scale are always written, defaults included. NeoForge's
             * builder leaves out a transform equal to the identity and any field left at its
             * default value.
             */
            JsonObject toJson() {
                JsonObject json = new JsonObject();
                json.add("rotation", array(rotation));
                json.add("translation", array(translation));
                json.add("scale", array(scale));
                return json;
            }

            private static JsonArray array(float[] v) {
                JsonArray array = new JsonArray();
                for (float f : v) {
                    array.add(new JsonPrimitive(f));
                }
                return array;
            }
        }
    }
}
