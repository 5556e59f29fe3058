// Stand-in for Minecraft's TagValueInput (the host is not served here): a ValueInput that reads from a CompoundTag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.Optional;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.ProblemReporter;

public class TagValueInput implements ValueInput {
    private final ProblemReporter problemReporter;
    /**
     * Only passed on to children and never used for decoding, unlike Minecraft's TagValueInput,
     * which decodes through registry-aware ops built from this lookup.
     */
    private final HolderLookup.Provider lookup;
    private final CompoundTag input;

    private TagValueInput(ProblemReporter problemReporter, HolderLookup.Provider lookup, CompoundTag input) {
        this.problemReporter = problemReporter;
        this.lookup = lookup;
        this.input = input;
    }

    public static ValueInput create(ProblemReporter problemReporter, HolderLookup.Provider lookup, CompoundTag input) {
        return new TagValueInput(problemReporter, lookup, input);
    }

    @Override
    public Optional<String> getString(String key) {
        return input.getString(key);
    }

    @Override
    public boolean getBooleanOr(String key, boolean defaultValue) {
        return input.getBoolean(key).orElse(defaultValue);
    }

    @Override
    public double getDoubleOr(String key, double defaultValue) {
        return input.getDouble(key).orElse(defaultValue);
    }

    @Override
    public <T> Optional<T> read(String key, Codec<T> codec) {
        Tag tag = input.get(key);
        if (tag == null) {
            return Optional.empty();
        }
        try {
            return Optional.of(codec.decode(tag));
        } catch (RuntimeException e) {
            problemReporter.report("Failed to decode value '" + tag + "' from field '" + key + "': " + e.getMessage());
            return Optional.empty();
        }
    }

    @Override
    public <T> Optional<T> read(MapCodec<T> codec) {
        try {
            return Optional.of(codec.decode(input));
        } catch (RuntimeException e) {
            problemReporter.report("Failed to decode value from " + input + ": " + e.getMessage());
            return Optional.empty();
        }
    }

    @Override
    public Optional<ValueInput> child(String key) {
        return input.getCompound(key).map(child -> new TagValueInput(problemReporter, lookup, child));
    }
}
