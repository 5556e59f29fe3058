// Stand-in for Cloth Config's SubCategoryBuilder (Cloth Config is not served here): a collapsible group of entries.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.gui.entries.SubCategoryListEntry;
import net.minecraft.network.chat.Component;

public class SubCategoryBuilder {
    private final Component fieldNameKey;
    private final List<AbstractConfigListEntry<?>> entries = new ArrayList<>();
    private boolean expanded;
    private Component[] tooltip;

    /**
     * Takes only the field name here; Cloth Config's constructor also takes a reset button key.
     */
    public SubCategoryBuilder(Component fieldNameKey) {
        this.fieldNameKey = fieldNameKey;
    }

    public SubCategoryBuilder setExpanded(boolean expanded) {
        this.expanded = expanded;
        return this;
    }

    public SubCategoryBuilder setTooltip(Component... tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    public boolean add(AbstractConfigListEntry<?> entry) {
        return entries.add(entry);
    }

    public SubCategoryListEntry build() {
        return new SubCategoryListEntry(fieldNameKey, List.copyOf(entries), expanded, tooltip);
    }
}
