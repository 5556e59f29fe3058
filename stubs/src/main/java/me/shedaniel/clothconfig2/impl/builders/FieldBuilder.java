// Stand-in for Cloth Config's FieldBuilder (Cloth Config is not served here): what every entry builder sets.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.network.chat.Component;

public abstract class FieldBuilder<T, SELF extends FieldBuilder<T, SELF>> {
    protected final Component fieldNameKey;
    protected T value;
    protected Supplier<T> defaultValue;
    protected Consumer<T> saveConsumer;
    protected Component[] tooltip;
    /**
     * FieldBuilder has no setter for errorSupplier, so it stays null unless a subclass assigns it;
     * Cloth Config's builders offer setErrorSupplier.
     */
    protected Function<T, Optional<Component>> errorSupplier;

    protected FieldBuilder(Component fieldNameKey, T value) {
        this.fieldNameKey = fieldNameKey;
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    protected SELF self() {
        return (SELF) this;
    }

    public SELF setDefaultValue(T defaultValue) {
        this.defaultValue = () -> defaultValue;
        return self();
    }

    public SELF setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return self();
    }

    public SELF setTooltip(Component... tooltip) {
        this.tooltip = tooltip;
        return self();
    }

    /** The builder's own check for a value (range, cells), before the user's error supplier. */
    protected Optional<Component> typeError(T value) {
        return Optional.empty();
    }

    protected Function<T, Component> valueNamer() {
        return null;
    }

    public AbstractConfigListEntry<T> build() {
        Function<T, Optional<Component>> user = errorSupplier;
        Function<T, Optional<Component>> errors = v -> {
            Optional<Component> error = typeError(v);
            return error.isPresent() || user == null ? error : user.apply(v);
        };
        return new AbstractConfigListEntry<>(fieldNameKey, value, defaultValue, saveConsumer, tooltip, errors, valueNamer()) {
        };
    }
}
