// Stand-in for Minecraft's DataComponentType (the host is not served here): a component's save codec and network codec.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import org.jetbrains.annotations.Nullable;

public interface DataComponentType<T> {
    @Nullable
    Codec<T> codec();

    @Nullable
    StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec();

    static <T> Builder<T> builder() {
        return new Builder<>();
    }

    class Builder<T> {
        @Nullable
        private Codec<T> codec;
        @Nullable
        private StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;

        public Builder<T> persistent(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public Builder<T> networkSynchronized(StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
            this.streamCodec = streamCodec;
            return this;
        }

        public DataComponentType<T> build() {
            Codec<T> savedCodec = codec;
            // A missing network codec stays null here, whereas Minecraft's builder falls back to
            // one made from the save codec and throws when neither codec is set.
            StreamCodec<? super RegistryFriendlyByteBuf, T> syncedCodec = streamCodec;
            return new DataComponentType<>() {
                @Override
                public Codec<T> codec() {
                    return savedCodec;
                }

                @Override
                public StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec() {
                    return syncedCodec;
                }

                @Override
                public String toString() {
                    return String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this));
                }
            };
        }
    }
}
