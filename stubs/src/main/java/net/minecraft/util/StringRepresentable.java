// Stand-in for Minecraft's StringRepresentable (the host is not served here): enums with serialized names and their codec.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import org.jetbrains.annotations.Nullable;

public interface StringRepresentable {
    String getSerializedName();

    static <E extends Enum<E> & StringRepresentable> EnumCodec<E> fromEnum(Supplier<E[]> values) {
        return new EnumCodec<>(values.get());
    }

    class EnumCodec<E extends Enum<E> & StringRepresentable> implements Codec<E> {
        private final Map<String, E> byName;

        EnumCodec(E[] values) {
            this.byName = Arrays.stream(values).collect(Collectors.toMap(StringRepresentable::getSerializedName, Function.identity()));
        }

        public E byName(@Nullable String name, E fallback) {
            E value = name == null ? null : byName.get(name);
            return value == null ? fallback : value;
        }

        @Override
        public Tag encode(E value) {
            return StringTag.valueOf(value.getSerializedName());
        }

        @Override
        public E decode(Tag tag) {
            // Bad input throws here, whereas Mojang's codecs report an unknown name or a
            // non-string as an error result rather than throwing.
            String name = tag.asString().orElseThrow(() -> new IllegalArgumentException("Not a string: " + tag));
            E value = byName.get(name);
            if (value == null) {
                throw new IllegalArgumentException("Unknown element name: " + name);
            }
            return value;
        }
    }
}
