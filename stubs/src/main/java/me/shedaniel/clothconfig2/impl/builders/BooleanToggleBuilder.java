// Stand-in for Cloth Config's BooleanToggleBuilder (Cloth Config is not served here).
package me.shedaniel.clothconfig2.impl.builders;

import net.minecraft.network.chat.Component;

public class BooleanToggleBuilder extends FieldBuilder<Boolean, BooleanToggleBuilder> {
    public BooleanToggleBuilder(Component fieldNameKey, boolean value) {
        super(fieldNameKey, value);
    }
}
