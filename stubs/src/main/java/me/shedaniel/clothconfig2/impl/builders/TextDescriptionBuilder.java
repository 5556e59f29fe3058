// Stand-in for Cloth Config's TextDescriptionBuilder (Cloth Config is not served here): a line of text, nothing to save.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class TextDescriptionBuilder extends FieldBuilder<Component, TextDescriptionBuilder> {
    public TextDescriptionBuilder(Component value) {
        super(value, value);
    }

    @Override
    protected Function<Component, Component> valueNamer() {
        return text -> text;
    }
}
