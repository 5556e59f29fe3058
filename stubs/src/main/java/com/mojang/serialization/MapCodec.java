// Stand-in for DataFixerUpper's MapCodec (not served here): encodes a value as fields of a compound tag; failures throw.
package com.mojang.serialization;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public interface MapCodec<A> {
    void encode(A value, CompoundTag fields);

    A decode(CompoundTag fields);

    static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>() {
            @Override
            public void encode(A ignored, CompoundTag fields) {
            }

            @Override
            public A decode(CompoundTag fields) {
                return value;
            }
        };
    }

    default Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override
            public Tag encode(A value) {
                CompoundTag fields = new CompoundTag();
                self.encode(value, fields);
                return fields;
            }

            @Override
            public A decode(Tag tag) {
                // A tag that is not a compound throws IllegalArgumentException here, where
                // DataFixerUpper's codec returns an error DataResult.
                return self.decode(tag.asCompound().orElseThrow(() -> new IllegalArgumentException("Not a compound tag: " + tag)));
            }
        };
    }
}
