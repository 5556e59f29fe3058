// Stand-in for Cloth Config's EnumSelectorBuilder (Cloth Config is not served here): picks one enum constant, shown by name.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Function;

import net.minecraft.network.chat.Component;

@SuppressWarnings("rawtypes")
public class EnumSelectorBuilder<T extends Enum<?>> extends FieldBuilder<T, EnumSelectorBuilder<T>> {
    private Function<Enum, Component> enumNameProvider = e -> Component.translatable(e.toString());

    public EnumSelectorBuilder(Component fieldNameKey, Class<T> clazz, T value) {
        super(fieldNameKey, value);
    }

    public EnumSelectorBuilder<T> setEnumNameProvider(Function<Enum, Component> enumNameProvider) {
        this.enumNameProvider = enumNameProvider;
        return this;
    }

    @Override
    protected Function<T, Component> valueNamer() {
        Function<Enum, Component> names = enumNameProvider;
        return names::apply;
    }
}
