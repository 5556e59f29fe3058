// Stand-in for Cloth Config's SubCategoryListEntry (Cloth Config is not served here): a group whose saving saves its children.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.List;
import java.util.Optional;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.network.chat.Component;

public class SubCategoryListEntry extends AbstractConfigListEntry<List<AbstractConfigListEntry<?>>> {
    private boolean expanded;

    public SubCategoryListEntry(Component fieldName, List<AbstractConfigListEntry<?>> entries, boolean expanded, Component[] tooltip) {
        super(fieldName, entries, null, null, tooltip, null, null);
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public Optional<Component> getError() {
        // This gives the first child's error, whereas Cloth Config gives a multi_error text when
        // more than one child has an error.
        for (AbstractConfigListEntry<?> entry : getValue()) {
            Optional<Component> error = entry.getError();
            if (error.isPresent()) {
                return error;
            }
        }
        return Optional.empty();
    }

    @Override
    public void save() {
        getValue().forEach(AbstractConfigListEntry::save);
    }
}
