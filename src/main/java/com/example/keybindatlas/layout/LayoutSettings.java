/*
 * Immutable set of numeric layout controls, keyed by an enum that holds each control's label,
 * default, range, step, unit suffix and tooltip. The constructor is private, so instances come
 * only from defaults(), which fills every option with its default, or from with(), which copies
 * the values and clamps one of them into its range. Every option therefore always has a value.
 * Toggle options hold 0 or 1 and are read through enabled(). Equality and hashing use the stored
 * values only, so two instances holding the same numbers are equal.
 */
package com.example.keybindatlas.layout;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

/** Layout controls. All values are stored as integers; toggles use 0 and 1. */
public final class LayoutSettings {
    public enum Option {
        BOX_WIDTH("Box width", 100, 60, 160, 5, "%", "Scales the box width limit. Text still determines the actual width."),
        BOX_HEIGHT("Box height", 100, 60, 200, 5, "%", "Scales vertical padding and row spacing without clipping text."),
        BOX_GAP("Minimum box gap", 5, 0, 20, 1, "px", "Minimum preferred space between info boxes."),
        TOP_GAP("Top keyboard gap", 17, 4, 40, 1, "px", "Space above the keyboard before the first box lane."),
        BOTTOM_GAP("Bottom keyboard gap", 15, 4, 40, 1, "px", "Space below the keyboard before the first box lane."),
        SIDE_GAP("Side keyboard gap", 10, 2, 32, 1, "px", "Space between the keyboard and side boxes."),
        BEND_COST("Bend cost", 18, 0, 80, 1, "", "Higher values favor straighter lines. Lower values allow more turns."),
        CROSSING_COST("Line crossing cost", 1400, 0, 3000, 50, "", "Penalty for crossing another connector when a crossing is necessary."),
        LINE_SEPARATION("Nearby line avoidance", 10, 0, 40, 1, "", "Higher values discourage lines from running immediately beside each other."),
        AVOID_KEYS("Lines avoid keys", true, "Keep assigned keys as routing obstacles, except the source key."),
        AVOID_CROSSINGS("Avoid line crossings", true, "Try a crossing-free route first; allow crossings as a fallback."),
        AUTO_COMPACT("Automatic compact sizing", true, "Use the existing smaller text and widths when many boxes are visible.");

        public final String label;
        public final int defaultValue;
        public final int min;
        public final int max;
        public final int step;
        public final String suffix;
        public final String tooltip;
        public final boolean toggle;

        Option(String label, int defaultValue, int min, int max, int step, String suffix, String tooltip) {
            this.label = label;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.step = step;
            this.suffix = suffix;
            this.tooltip = tooltip;
            this.toggle = false;
        }

        /**
         * A toggle stores true as 1 and false as 0 and has the range 0..1, so clamp keeps any
         * written value at 0 or 1.
         */
        Option(String label, boolean defaultValue, String tooltip) {
            this.label = label;
            this.defaultValue = defaultValue ? 1 : 0;
            this.min = 0;
            this.max = 1;
            this.step = 1;
            this.suffix = "";
            this.tooltip = tooltip;
            this.toggle = true;
        }

        /**
         * Bounds the value to [min, max]. For BOX_WIDTH, 200 becomes 160 and 40 becomes 60.
         */
        public int clamp(int value) {
            return Math.max(min, Math.min(max, value));
        }

        /**
         * Lower-cases the constant name, so CROSSING_COST gives "crossing_cost". Locale.ROOT keeps
         * the result the same under any default locale.
         */
        public String configKey() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private final Map<Option, Integer> values;

    private LayoutSettings(Map<Option, Integer> values) {
        // Map.copyOf makes an unmodifiable copy, so later changes to the caller's map cannot reach
        // this instance.
        this.values = Map.copyOf(values);
    }

    public static LayoutSettings defaults() {
        Map<Option, Integer> values = new EnumMap<>(Option.class);
        for (Option option : Option.values()) {
            values.put(option, option.defaultValue);
        }
        return new LayoutSettings(values);
    }

    public int get(Option option) {
        return values.get(option);
    }

    /**
     * Any nonzero value counts as enabled.
     */
    public boolean enabled(Option option) {
        return get(option) != 0;
    }

    /**
     * Copies the current values, replaces one of them with its clamped value and returns a new
     * instance. The receiver is left unchanged.
     */
    public LayoutSettings with(Option option, int value) {
        Map<Option, Integer> next = new EnumMap<>(values);
        next.put(option, option.clamp(value));
        return new LayoutSettings(next);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LayoutSettings settings && values.equals(settings.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
