// Stand-in for Minecraft's TagValueOutput (the host is not served here): a ValueOutput that writes into a CompoundTag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

/**
 * Only strings, booleans, doubles, codec values and children can be written, whereas Minecraft's
 * TagValueOutput also writes ints, longs, lists and more.
 */
public class TagValueOutput implements ValueOutput {
    private final ProblemReporter problemReporter;
    private final CompoundTag output;

    private TagValueOutput(ProblemReporter problemReporter, CompoundTag output) {
        this.problemReporter = problemReporter;
        this.output = output;
    }

    public static TagValueOutput createWithoutContext(ProblemReporter problemReporter) {
        return new TagValueOutput(problemReporter, new CompoundTag());
    }

    @Override
    public void putString(String key, String value) {
        output.putString(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        output.putBoolean(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        output.putDouble(key, value);
    }

    @Override
    public <T> void store(String key, Codec<T> codec, T value) {
        try {
            output.put(key, codec.encode(value));
        } catch (RuntimeException e) {
            problemReporter.report("Failed to encode value '" + value + "' to field '" + key + "': " + e.getMessage());
        }
    }

    @Override
    public <T> void store(MapCodec<T> codec, T value) {
        try {
            codec.encode(value, output);
        } catch (RuntimeException e) {
            problemReporter.report("Failed to encode value '" + value + "': " + e.getMessage());
        }
    }

    @Override
    public ValueOutput child(String key) {
        CompoundTag child = new CompoundTag();
        output.put(key, child);
        return new TagValueOutput(problemReporter, child);
    }

    public CompoundTag buildResult() {
        return output;
    }
}
