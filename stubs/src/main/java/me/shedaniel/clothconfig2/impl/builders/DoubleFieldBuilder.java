// Stand-in for Cloth Config's DoubleFieldBuilder (Cloth Config is not served here): a double field with optional bounds.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.Optional;

import net.minecraft.network.chat.Component;

public class DoubleFieldBuilder extends FieldBuilder<Double, DoubleFieldBuilder> {
    private Double min;
    private Double max;

    public DoubleFieldBuilder(Component fieldNameKey, double value) {
        super(fieldNameKey, value);
    }

    public DoubleFieldBuilder setMin(double min) {
        this.min = min;
        return this;
    }

    public DoubleFieldBuilder setMax(double max) {
        this.max = max;
        return this;
    }

    /**
     * Only bounds are checked: values arrive as numbers, so Cloth Config's error for text that is
     * not a valid number never arises.
     */
    @Override
    protected Optional<Component> typeError(Double value) {
        if (min != null && value < min) {
            return Optional.of(Component.translatable("text.cloth-config.error.too_small", min));
        }
        if (max != null && value > max) {
            return Optional.of(Component.translatable("text.cloth-config.error.too_large", max));
        }
        return Optional.empty();
    }
}
