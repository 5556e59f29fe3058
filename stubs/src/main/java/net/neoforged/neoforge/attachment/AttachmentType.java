// Stand-in for NeoForge's AttachmentType (the host is not served here): default value, serializer, copy-on-death, sync codec.
package net.neoforged.neoforge.attachment;

import java.util.function.Function;
import java.util.function.Supplier;

import com.mojang.serialization.MapCodec;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.common.util.ValueIOSerializable;

/**
 * Attachment type whose default-value function, serializer, copy-on-death flag and sync codec are
 * taken from Builder at build. The serializable and MapCodec serializers always report true from
 * write. The codec one falls back to the default value when the input holds nothing to read.
 */
public final class AttachmentType<T> {
    private final Function<IAttachmentHolder, T> defaultValue;
    private final IAttachmentSerializer<T> serializer;
    private final boolean copyOnDeath;
    private final StreamCodec<? super RegistryFriendlyByteBuf, T> syncCodec;

    private AttachmentType(Builder<T> builder) {
        this.defaultValue = builder.defaultValue;
        this.serializer = builder.serializer;
        this.copyOnDeath = builder.copyOnDeath;
        this.syncCodec = builder.syncCodec;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) { return new Builder<>(holder -> defaultValue.get()); }
    public static <T> Builder<T> builder(Function<IAttachmentHolder, T> defaultValue) { return new Builder<>(defaultValue); }

    public static <S extends ValueIOSerializable> Builder<S> serializable(Supplier<S> defaultValue) {
        return builder(defaultValue).serialize(new IAttachmentSerializer<>() {
            @Override
            public S read(IAttachmentHolder holder, ValueInput input) {
                S value = defaultValue.get();
                value.deserialize(input);
                return value;
            }

            @Override
            public boolean write(S attachment, ValueOutput output) {
                attachment.serialize(output);
                return true;
            }
        });
    }

    public T createDefault(IAttachmentHolder holder) { return defaultValue.apply(holder); }
    public IAttachmentSerializer<T> serializer() { return serializer; }
    public boolean copyOnDeath() { return copyOnDeath; }
    public StreamCodec<? super RegistryFriendlyByteBuf, T> syncCodec() { return syncCodec; }

    public static class Builder<T> {
        private final Function<IAttachmentHolder, T> defaultValue;
        private IAttachmentSerializer<T> serializer;
        private boolean copyOnDeath;
        private StreamCodec<? super RegistryFriendlyByteBuf, T> syncCodec;

        private Builder(Function<IAttachmentHolder, T> defaultValue) { this.defaultValue = defaultValue; }

        public Builder<T> serialize(IAttachmentSerializer<T> serializer) {
            this.serializer = serializer;
            return this;
        }

        public Builder<T> serialize(MapCodec<T> codec) {
            return serialize(new IAttachmentSerializer<>() {
                @Override
                public T read(IAttachmentHolder holder, ValueInput input) {
                    return input.read(codec).orElseGet(() -> defaultValue.apply(holder));
                }

                @Override
                public boolean write(T attachment, ValueOutput output) {
                    output.store(codec, attachment);
                    return true;
                }
            });
        }

        public Builder<T> copyOnDeath() {
            // copyOnDeath must be called after serialize on the builder, or it throws.
            if (serializer == null) throw new IllegalStateException("copyOnDeath needs a serializer");
            this.copyOnDeath = true;
            return this;
        }

        public Builder<T> sync(StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
            this.syncCodec = codec;
            return this;
        }

        public AttachmentType<T> build() { return new AttachmentType<>(this); }
    }
}
