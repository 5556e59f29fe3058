// Stand-in for Minecraft's CriterionTriggerInstance (the host is not served here): a trigger's conditions as JSON.
package net.minecraft.advancements;

import com.google.gson.JsonObject;

public interface CriterionTriggerInstance {
    JsonObject serializeToJson();
}
