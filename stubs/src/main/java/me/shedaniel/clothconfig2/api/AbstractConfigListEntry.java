// Stand-in for Cloth Config's AbstractConfigListEntry (Cloth Config is not served here): one screen entry a run can read, set and save.
package me.shedaniel.clothconfig2.api;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public abstract class AbstractConfigListEntry<T> {
    private final Component fieldName;
    private T value;
    private final Supplier<T> defaultValue;
    private final Consumer<T> saveConsumer;
    private final Component[] tooltip;
    private final Function<T, Optional<Component>> errorSupplier;
    private final Function<T, Component> valueNamer;

    protected AbstractConfigListEntry(Component fieldName, T value, Supplier<T> defaultValue, Consumer<T> saveConsumer,
            Component[] tooltip, Function<T, Optional<Component>> errorSupplier, Function<T, Component> valueNamer) {
        this.fieldName = fieldName;
        this.value = value;
        this.defaultValue = defaultValue;
        this.saveConsumer = saveConsumer;
        this.tooltip = tooltip;
        this.errorSupplier = errorSupplier;
        this.valueNamer = valueNamer;
    }

    public Component getFieldName() {
        return fieldName;
    }

    public T getValue() {
        return value;
    }

    /** What editing the entry on screen does. */
    public void setValue(T value) {
        this.value = value;
    }

    public Optional<T> getDefaultValue() {
        return defaultValue == null ? Optional.empty() : Optional.ofNullable(defaultValue.get());
    }

    public Optional<Component[]> getTooltip() {
        return Optional.ofNullable(tooltip);
    }

    public Optional<Component> getError() {
        return errorSupplier == null ? Optional.empty() : errorSupplier.apply(value);
    }

    /** The value as the screen shows it (enum entries show their name provider's text). */
    public Component getValueText() {
        return valueNamer != null ? valueNamer.apply(value) : Component.literal(String.valueOf(value));
    }

    public void save() {
        if (saveConsumer != null) {
            saveConsumer.accept(value);
        }
    }
}
