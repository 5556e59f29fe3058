/*
 * Two choices, local or config_default, each carrying a lowercase serialized name and a
 * translation key built from it.
 */
package net.cyderix.catburger.config;

import net.minecraft.util.StringRepresentable;

public enum EntityDataFallback implements StringRepresentable {
    LOCAL("local"),
    CONFIG_DEFAULT("config_default");

    private final String name;

    EntityDataFallback(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    public String getTranslationKey() {
        return "catburger.configuration.entityDataFallback." + name;
    }
}
