// Stand-in for Minecraft's RecipeOutput (the host is not served here): receives each built recipe and its unlock advancement as JSON.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;

import net.minecraft.resources.Identifier;

public interface RecipeOutput {
    void accept(Identifier id, JsonObject recipe, Identifier advancementId, JsonObject advancement);
}
