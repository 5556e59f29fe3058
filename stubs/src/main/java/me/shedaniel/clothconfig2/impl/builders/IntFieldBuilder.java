// Stand-in for Cloth Config's IntFieldBuilder (Cloth Config is not served here): an int field with optional bounds.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.Optional;

import net.minecraft.network.chat.Component;

public class IntFieldBuilder extends FieldBuilder<Integer, IntFieldBuilder> {
    private Integer min;
    private Integer max;

    public IntFieldBuilder(Component fieldNameKey, int value) {
        super(fieldNameKey, value);
    }

    public IntFieldBuilder setMin(int min) {
        this.min = min;
        return this;
    }

    public IntFieldBuilder setMax(int max) {
        this.max = max;
        return this;
    }

    /**
     * Only bounds are checked: values arrive as numbers, so Cloth Config's error for text that is
     * not a valid integer never arises.
     */
    @Override
    protected Optional<Component> typeError(Integer value) {
        if (min != null && value < min) {
            return Optional.of(Component.translatable("text.cloth-config.error.too_small", min));
        }
        if (max != null && value > max) {
            return Optional.of(Component.translatable("text.cloth-config.error.too_large", max));
        }
        return Optional.empty();
    }
}
