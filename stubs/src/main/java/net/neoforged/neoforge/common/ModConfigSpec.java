// Stand-in for NeoForge's ModConfigSpec (the host is not served here): config values over night-config data,
// with sections and comments as the builder pushes them, defaults, ranges, and correction of what a file holds.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.core.file.FileConfig;
import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec<ModConfigSpec> {
    private final Map<List<String>, ValueSpec> values;
    private final Map<List<String>, String> levelComments;
    private CommentedConfig loaded;

    private ModConfigSpec(Map<List<String>, ValueSpec> values, Map<List<String>, String> levelComments) {
        this.values = values;
        this.levelComments = levelComments;
    }

    public boolean isLoaded() {
        return loaded != null;
    }

    @Override
    public boolean isEmpty() {
        return values.isEmpty();
    }

    @Override
    public void acceptConfig(CommentedConfig config) {
        this.loaded = config;
    }

    /** Saves the loaded file, if the data came from one. */
    public void save() {
        if (loaded instanceof FileConfig file) {
            file.save();
        }
    }

    @Override
    public int correct(CommentedConfig config) {
        int changed = 0;
        for (Map.Entry<List<String>, String> level : levelComments.entrySet()) {
            if (!(config.get(level.getKey()) instanceof Config)) {
                config.set(level.getKey(), config.createSubConfig());
            }
            if (level.getValue() != null) {
                config.setComment(level.getKey(), level.getValue());
            }
        }
        for (Map.Entry<List<String>, ValueSpec> entry : values.entrySet()) {
            ValueSpec spec = entry.getValue();
            Object present = config.get(entry.getKey());
            Object fixed = spec.correct(present);
            if (!Objects.equals(present, fixed)) {
                config.set(entry.getKey(), fixed);
                changed++;
            }
            if (spec.getComment() != null) {
                config.setComment(entry.getKey(), spec.getComment());
            }
        }
        return changed + removeUnknown(config, List.of());
    }

    private int removeUnknown(UnmodifiableConfig config, List<String> parent) {
        int removed = 0;
        List<UnmodifiableConfig.Entry> entries = new ArrayList<>(config.entrySet());
        for (UnmodifiableConfig.Entry entry : entries) {
            String key = entry.getKey();
            List<String> path = new ArrayList<>(parent);
            path.add(key);
            Object value = entry.getValue();
            if (levelComments.containsKey(path) && value instanceof Config sub) {
                removed += removeUnknown(sub, path);
            } else if (!values.containsKey(path)) {
                ((Config) config).remove(List.of(key));
                removed++;
            }
        }
        return removed;
    }

    public static class Builder {
        private final Map<List<String>, ValueSpec> values = new LinkedHashMap<>();
        private final Map<List<String>, String> levelComments = new LinkedHashMap<>();
        private final List<ConfigValue<?>> created = new ArrayList<>();
        private final List<String> currentPath = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            this.comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String path) {
            for (String part : path.split("\\.")) {
                currentPath.add(part);
                levelComments.putIfAbsent(List.copyOf(currentPath), null);
            }
            if (comment != null) {
                levelComments.put(List.copyOf(currentPath), comment);
            }
            comment = null;
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) {
                throw new IllegalArgumentException("Attempted to pop with no section open");
            }
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            // Only a Boolean passes here, so a string "true" or "false" in the file is replaced by
            // the default. NeoForge's define also accepts those strings, ignoring case, and reads
            // them as booleans.
            return add(new BooleanValue(fullPath(path)), new ValueSpec(() -> defaultValue, Boolean.class, null, o -> o instanceof Boolean));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            Range<Integer> range = new Range<>(Integer.class, min, max);
            return add(new IntValue(fullPath(path)), new ValueSpec(() -> defaultValue, Integer.class, range, range::test));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            Range<Double> range = new Range<>(Double.class, min, max);
            return add(new DoubleValue(fullPath(path)), new ValueSpec(() -> defaultValue, Double.class, range, range::test));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            Class<V> clazz = defaultValue.getDeclaringClass();
            return add(new EnumValue<>(fullPath(path), clazz),
                    new ValueSpec(defaultValue::name, String.class, null, o -> o instanceof String s && enumNamed(clazz, s) != null && enumNamed(clazz, s).name().equals(s)) {
                        @Override
                        public Object correct(Object value) {
                            V named = value instanceof Enum<?> e ? enumNamed(clazz, e.name()) : value instanceof String s ? enumNamed(clazz, s) : null;
                            return named != null ? named.name() : getDefault();
                        }
                    });
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> path, Supplier<List<? extends T>> defaultSupplier, Predicate<Object> elementValidator) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(path);
            return add(new ConfigValue<>(List.copyOf(full)),
                    new ValueSpec(() -> new ArrayList<>(defaultSupplier.get()), List.class, null,
                            o -> o instanceof List<?> list && list.stream().allMatch(elementValidator)) {
                        @Override
                        public Object correct(Object value) {
                            if (!(value instanceof List<?> list)) {
                                return getDefault();
                            }
                            return list.stream().allMatch(elementValidator) ? value : new ArrayList<>(list.stream().filter(elementValidator).toList());
                        }
                    });
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(new LinkedHashMap<>(values), new LinkedHashMap<>(levelComments));
            created.forEach(value -> value.spec = spec);
            return spec;
        }

        private List<String> fullPath(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(Arrays.asList(path.split("\\.")));
            return List.copyOf(full);
        }

        private <V extends ConfigValue<?>> V add(V value, ValueSpec spec) {
            // The range is always shown as min ~ max. NeoForge writes an int range whose max is
            // Integer.MAX_VALUE as "> min", and one whose min is Integer.MIN_VALUE as "< max".
            String extra = spec.range != null ? "Range: " + spec.range.getMin() + " ~ " + spec.range.getMax()
                    : value instanceof EnumValue<?> e ? "Allowed Values: " + String.join(", ", Arrays.stream(e.clazz.getEnumConstants()).map(Enum::name).toList()) : null;
            spec.comment = comment == null ? extra : extra == null ? comment : comment + "\n" + extra;
            comment = null;
            value.valueSpec = spec;
            values.put(value.path, spec);
            created.add(value);
            return value;
        }

        private static <V extends Enum<V>> V enumNamed(Class<V> clazz, String name) {
            for (V constant : clazz.getEnumConstants()) {
                if (constant.name().equalsIgnoreCase(name)) {
                    return constant;
                }
            }
            return null;
        }
    }

    /** What a value accepts: its default, type, optional range, and how a wrong value is corrected. */
    public static class ValueSpec {
        private final Supplier<?> defaultSupplier;
        private final Class<?> clazz;
        private final Range<?> range;
        private final Predicate<Object> validator;
        private String comment;

        ValueSpec(Supplier<?> defaultSupplier, Class<?> clazz, Range<?> range, Predicate<Object> validator) {
            this.defaultSupplier = defaultSupplier;
            this.clazz = clazz;
            this.range = range;
            this.validator = validator;
        }

        public String getComment() {
            return comment;
        }

        @SuppressWarnings("unchecked")
        public <V extends Comparable<? super V>> Range<V> getRange() {
            return (Range<V>) range;
        }

        public Object getDefault() {
            return defaultSupplier.get();
        }

        public boolean test(Object value) {
            return value != null && validator.test(value);
        }

        public Object correct(Object value) {
            if (test(value)) {
                return value;
            }
            return range != null && value instanceof Number number ? range.correct(number) : getDefault();
        }
    }

    public static class Range<V extends Comparable<? super V>> {
        private final Class<V> clazz;
        private final V min;
        private final V max;

        Range(Class<V> clazz, V min, V max) {
            this.clazz = clazz;
            this.min = min;
            this.max = max;
        }

        public V getMin() {
            return min;
        }

        public V getMax() {
            return max;
        }

        public boolean test(Object value) {
            return clazz.isInstance(value) && clazz.cast(value).compareTo(min) >= 0 && clazz.cast(value).compareTo(max) <= 0;
        }

        /** A number of another kind is converted, then clamped into the range. */
        Object correct(Number number) {
            V converted = clazz.cast(clazz == Integer.class ? (Object) (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, number.longValue())) : (Object) number.doubleValue());
            if (converted.compareTo(min) < 0) {
                return min;
            }
            return converted.compareTo(max) > 0 ? max : converted;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        ValueSpec valueSpec;
        ModConfigSpec spec;

        ConfigValue(List<String> path) {
            this.path = path;
        }

        public List<String> getPath() {
            return path;
        }

        public ValueSpec getSpec() {
            return valueSpec;
        }

        /**
         * Reads the loaded config on every call. NeoForge's ConfigValue caches the value after the
         * first read and keeps returning it until that cache is cleared.
         */
        @Override
        public T get() {
            if (spec == null || spec.loaded == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            Object raw = spec.loaded.get(path);
            return fromRaw(raw == null ? valueSpec.getDefault() : raw);
        }

        public T getDefault() {
            return fromRaw(valueSpec.getDefault());
        }

        public void set(T value) {
            if (spec == null || spec.loaded == null) {
                throw new IllegalStateException("Cannot set config value before config is loaded.");
            }
            spec.loaded.set(path, toRaw(value));
        }

        public void save() {
            spec.save();
        }

        @SuppressWarnings("unchecked")
        T fromRaw(Object raw) {
            return (T) raw;
        }

        Object toRaw(T value) {
            return value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path) {
            super(path);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path) {
            super(path);
        }

        @Override
        Integer fromRaw(Object raw) {
            return ((Number) raw).intValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path) {
            super(path);
        }

        @Override
        Double fromRaw(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }

    /** Stored in the file by constant name. */
    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        private final Class<T> clazz;

        EnumValue(List<String> path, Class<T> clazz) {
            super(path);
            this.clazz = clazz;
        }

        @Override
        T fromRaw(Object raw) {
            return raw instanceof Enum<?> e ? clazz.cast(e) : Builder.enumNamed(clazz, (String) raw);
        }

        @Override
        Object toRaw(T value) {
            return value.name();
        }
    }
}
