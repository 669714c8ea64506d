package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.util.*;
import java.util.function.*;

/**
 * Stand-in of Forge's ForgeConfigSpec: values with defaults and checks, kept in a TOML file through
 * night-config. Loading corrects each missing or invalid value to its default.
 */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    public boolean isLoaded() { return config != null; }

    /** Called by the stand-in client with the loaded file; corrects and saves it. */
    public void setConfig(CommentedFileConfig loaded) {
        for (ConfigValue<?> value : values) {
            if (!value.valid.test(loaded.get(value.path))) loaded.set(value.path, value.defaultValue);
            loaded.setComment(value.path, value.comment);
        }
        config = loaded;
        loaded.save();
    }

    public void save() { config.save(); }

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

        public ConfigValue<String> define(String name, String defaultValue) {
            return add(new ConfigValue<>(name, defaultValue, String.class::isInstance, String.class::cast));
        }

        public BooleanValue define(String name, boolean defaultValue) { return add(new BooleanValue(name, defaultValue)); }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            comment = (comment == null ? "" : comment + "\n") + "Range: " + min + " ~ " + max;
            return add(new IntValue(name, defaultValue, min, max));
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values));
            values.forEach(value -> value.spec = spec);
            return spec;
        }

        private <V extends ConfigValue<?>> V add(V added) {
            ConfigValue<?> value = added;
            value.path = new ArrayList<>(prefix);
            value.path.add(value.name);
            value.comment = comment;
            comment = null;
            values.add(value);
            return added;
        }
    }

    public static class ConfigValue<T> {
        private final String name;
        private final T defaultValue;
        private final Predicate<Object> valid;
        private final Function<Object, T> read;
        private List<String> path;
        private String comment;
        private ForgeConfigSpec spec;

        ConfigValue(String name, T defaultValue, Predicate<Object> valid, Function<Object, T> read) {
            this.name = name;
            this.defaultValue = defaultValue;
            this.valid = valid;
            this.read = read;
        }

        /** The default until the config is loaded. */
        public T get() { return spec.config == null ? defaultValue : read.apply(spec.config.get(path)); }

        public void set(T value) { spec.config.set(path, value); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String name, boolean defaultValue) { super(name, defaultValue, Boolean.class::isInstance, Boolean.class::cast); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String name, int defaultValue, int min, int max) {
            super(name, defaultValue, raw -> raw instanceof Number number && number.longValue() >= min && number.longValue() <= max,
                    raw -> ((Number) raw).intValue());
        }
    }
}
