package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.util.*;

/**
 * Stand-in of Forge's ForgeConfigSpec: values with defaults (and ranges), kept in a TOML file
 * through night-config. Loading corrects each missing or invalid value to its default.
 */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    public boolean isLoaded() { return config != null; }

    /** Called by the stand-in client with the loaded file; corrects and saves it. */
    public void setConfig(CommentedFileConfig loaded) {
        for (ConfigValue<?> value : values) {
            Object raw = loaded.get(value.path);
            boolean valid = raw != null && raw.getClass() == value.defaultValue.getClass();
            if (!valid || raw instanceof Integer number && (number < value.min || number > value.max)) loaded.set(value.path, value.defaultValue);
            // Only the builder's comment is written here; Forge also adds the allowed range to the
            // comment of a ranged value.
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

        public Builder comment(String comment) {
            this.comment = comment;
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

        public ConfigValue<String> define(String name, String defaultValue) { return add(new ConfigValue<>(), name, defaultValue, 0, 0); }

        public BooleanValue define(String name, boolean defaultValue) { return add(new BooleanValue(), name, defaultValue, 0, 0); }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) { return add(new IntValue(), name, defaultValue, min, max); }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values));
            values.forEach(value -> value.spec = spec);
            return spec;
        }

        private <T, V extends ConfigValue<T>> V add(V added, String name, T defaultValue, int min, int max) {
            ConfigValue<T> value = added;
            value.path = new ArrayList<>(prefix);
            value.path.add(name);
            value.defaultValue = defaultValue;
            value.comment = comment;
            value.min = min;
            value.max = max;
            comment = null;
            values.add(value);
            return added;
        }
    }

    public static class ConfigValue<T> {
        private List<String> path;
        private T defaultValue;
        private String comment;
        private int min, max;
        private ForgeConfigSpec spec;

        /** The default until the config is loaded. */
        public T get() { return spec.config == null ? defaultValue : spec.config.get(path); }

        public void set(T value) { spec.config.set(path, value); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
    }

    public static class IntValue extends ConfigValue<Integer> {
    }
}
