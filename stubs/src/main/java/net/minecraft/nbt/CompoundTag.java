// Stand-in for Minecraft's CompoundTag (the host is not served here): named tags, compared by content, printed as SNBT.
package net.minecraft.nbt;

import com.mojang.serialization.Codec;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.regex.Pattern;
import org.jetbrains.annotations.Nullable;

public final class CompoundTag implements Tag {
    public static final Codec<CompoundTag> CODEC = new Codec<>() {
        @Override
        public Tag encode(CompoundTag value) {
            return value.copy();
        }

        @Override
        public CompoundTag decode(Tag tag) {
            return tag.asCompound().map(CompoundTag::copy).orElseThrow(() -> new IllegalArgumentException("Not a compound tag: " + tag));
        }
    };
    private static final Pattern SIMPLE_KEY = Pattern.compile("[A-Za-z0-9._+-]+");
    private final Map<String, Tag> tags = new HashMap<>();

    @Nullable
    public Tag put(String key, Tag value) {
        // A null value is stored here as given and then reads back as absent, unlike Minecraft,
        // whose put throws IllegalArgumentException for a null value.
        return tags.put(key, value);
    }

    public void putString(String key, String value) {
        put(key, StringTag.valueOf(value));
    }

    public void putDouble(String key, double value) {
        put(key, DoubleTag.valueOf(value));
    }

    public void putBoolean(String key, boolean value) {
        put(key, ByteTag.valueOf(value));
    }

    @Nullable
    public Tag get(String key) {
        return tags.get(key);
    }

    public Optional<String> getString(String key) {
        return Optional.ofNullable(get(key)).flatMap(Tag::asString);
    }

    public Optional<Double> getDouble(String key) {
        return Optional.ofNullable(get(key)).flatMap(Tag::asDouble);
    }

    public Optional<Boolean> getBoolean(String key) {
        return Optional.ofNullable(get(key)).flatMap(Tag::asBoolean);
    }

    public Optional<CompoundTag> getCompound(String key) {
        return Optional.ofNullable(get(key)).flatMap(Tag::asCompound);
    }

    @Override
    public Optional<CompoundTag> asCompound() {
        return Optional.of(this);
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, value) -> copy.put(key, value.copy()));
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other == this || other instanceof CompoundTag tag && tags.equals(tag.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        new TreeMap<>(tags).forEach((key, value) -> {
            if (builder.length() > 1) {
                builder.append(',');
            }
            builder.append(SIMPLE_KEY.matcher(key).matches() ? key : StringTag.quoteAndEscape(key)).append(':').append(value);
        });
        return builder.append('}').toString();
    }
}
