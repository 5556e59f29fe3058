// Stand-in for Minecraft's ValueOutput (the host is not served here): where an object writes its saved values.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

public interface ValueOutput {
    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    void putDouble(String key, double value);

    <T> void store(String key, Codec<T> codec, T value);

    <T> void store(MapCodec<T> codec, T value);

    ValueOutput child(String key);
}
