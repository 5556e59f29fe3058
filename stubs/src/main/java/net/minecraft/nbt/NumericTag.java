// Stand-in for Minecraft's NumericTag (the host is not served here): a number tag readable as any number type.
package net.minecraft.nbt;

import java.util.Optional;

public interface NumericTag extends Tag {
    Number box();

    @Override
    default Optional<Double> asDouble() {
        return Optional.of(box().doubleValue());
    }

    @Override
    default Optional<Boolean> asBoolean() {
        return Optional.of(box().byteValue() != 0);
    }
}
