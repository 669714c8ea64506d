package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Stand-in of Forge's ForgeConfigSpec: values with defaults and checks, kept in a TOML file through
 * night-config. Loading corrects each missing or invalid value to its default.
 */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    public boolean isLoaded() {
        return config != null;
    }

    /** Called by the stand-in client with the loaded file; corrects and saves it. */
    public void setConfig(CommentedFileConfig loaded) {
        for (ConfigValue<?> value : values) {
            if (!value.valid.test(loaded.get(value.path))) loaded.set(value.path, value.stored(value.defaultValue));
            if (value.comment != null) loaded.setComment(value.path, value.comment);
        }
        config = loaded;
        loaded.save();
    }

    public void save() {
        config.save();
    }

    public static class Builder {
        private final List<String> prefix = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            prefix.add(name);
            return this;
        }

        public Builder pop() {
            prefix.remove(prefix.size() - 1);
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(new ConfigValue<T>(path(name), defaultValue, comment,
                    raw -> raw != null && defaultValue.getClass().isInstance(raw), raw -> (T) raw));
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue, comment));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            String range = "Range: " + min + " ~ " + max;
            return add(new IntValue(path(name), defaultValue, comment == null ? range : comment + "\n" + range, min, max));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String name, V defaultValue) {
            return add(new EnumValue<>(path(name), defaultValue, comment));
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(values);
            for (ConfigValue<?> value : values) value.spec = spec;
            return spec;
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(prefix);
            path.addAll(Arrays.asList(name.split("\\.")));
            return path;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private final Predicate<Object> valid;
        private final Function<Object, T> read;
        private ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, String comment, Predicate<Object> valid, Function<Object, T> read) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.valid = valid;
            this.read = read;
        }

        /** The default until the config is loaded. */
        public T get() {
            return spec.config == null ? defaultValue : read.apply(spec.config.get(path));
        }

        public void set(T value) {
            spec.config.set(path, stored(value));
        }

        public void save() {
            spec.save();
        }

        Object stored(Object value) {
            return value instanceof Enum<?> constant ? constant.name() : value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, raw -> raw instanceof Boolean, raw -> (Boolean) raw);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, String comment, int min, int max) {
            super(path, defaultValue, comment,
                    raw -> raw instanceof Number number && number.longValue() >= min && number.longValue() <= max,
                    raw -> ((Number) raw).intValue());
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(List<String> path, T defaultValue, String comment) {
            super(path, defaultValue, comment, raw -> {
                for (T constant : defaultValue.getDeclaringClass().getEnumConstants()) {
                    if (constant.name().equals(raw)) return true;
                }
                return false;
            }, raw -> Enum.valueOf(defaultValue.getDeclaringClass(), (String) raw));
        }
    }
}
