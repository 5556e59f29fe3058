// Stand-in for Cloth Config's ClothConfigScreen (Cloth Config is not served here): the built screen; a run reads, sets and saves its entries.
package me.shedaniel.clothconfig2.gui;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ClothConfigScreen extends Screen {
    private final Screen parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;

    public ClothConfigScreen(Screen parent, Component title, List<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    public Screen getParent() {
        return parent;
    }

    public Map<Component, List<AbstractConfigListEntry<?>>> getCategorizedEntries() {
        Map<Component, List<AbstractConfigListEntry<?>>> map = new LinkedHashMap<>();
        categories.forEach(category -> map.put(category.getCategoryKey(), category.getEntries()));
        return map;
    }

    /** The save button: each entry's save consumer, then the saving runnable. */
    public void saveAll() {
        categories.forEach(category -> category.getEntries().forEach(AbstractConfigListEntry::save));
        if (savingRunnable != null) {
            savingRunnable.run();
        }
    }
}
