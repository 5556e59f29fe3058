// Stand-in for DataFixerUpper's Codec (not served here): encodes a value to an NBT tag and decodes it back; failures throw.
package com.mojang.serialization;

import java.util.function.Function;
import net.minecraft.nbt.Tag;

public interface Codec<A> {
    Tag encode(A value);

    A decode(Tag tag);

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public Tag encode(S value) {
                return self.encode(from.apply(value));
            }

            @Override
            public S decode(Tag tag) {
                return to.apply(self.decode(tag));
            }
        };
    }
}
