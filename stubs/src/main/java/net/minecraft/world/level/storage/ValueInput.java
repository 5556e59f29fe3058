// Stand-in for Minecraft's ValueInput (the host is not served here): where an object reads its saved values.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.Optional;

public interface ValueInput {
    Optional<String> getString(String key);

    boolean getBooleanOr(String key, boolean defaultValue);

    double getDoubleOr(String key, double defaultValue);

    <T> Optional<T> read(String key, Codec<T> codec);

    <T> Optional<T> read(MapCodec<T> codec);

    Optional<ValueInput> child(String key);
}
