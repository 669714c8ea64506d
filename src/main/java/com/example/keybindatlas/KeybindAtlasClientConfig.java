/*
 * Builds one Forge client config spec in the static initialiser and exposes typed accessors over
 * it. The spec holds the selected set name, the animate flag and, under a layout section, one
 * bounded integer per LayoutSettings.Option, taking its key, tooltip, default and range from the
 * option itself. Readers get the live config values. The two setters write and then save the whole
 * spec at once, so every change is persisted as it is made.
 */
package com.example.keybindatlas;

import com.example.keybindatlas.layout.LayoutSettings;

import java.util.EnumMap;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * keybindatlas-client.toml: the selected keybind set, the layout options and whether the atlas
 * animates.
 */
public final class KeybindAtlasClientConfig {
	/**
	 * The atlas modes that show a hint.
	 */
	public enum HelpMode {
		EDITING, AWAITING_KEY
	}

	public static final ForgeConfigSpec SPEC;
	private static final ForgeConfigSpec.ConfigValue<String> SELECTED_SET;
	private static final ForgeConfigSpec.BooleanValue ANIMATE;
	/**
	 * EnumMap iterates in enum order, so layoutSettings and setLayoutSettings visit the options in
	 * the order the builder defined them.
	 */
	private static final Map<LayoutSettings.Option, ForgeConfigSpec.IntValue> LAYOUT = new EnumMap<>(LayoutSettings.Option.class);

	static {
		ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
		SELECTED_SET = builder.comment("The selected keybind set; empty for none.").define("selectedSet", "");
		ANIMATE = builder.comment("Animate the atlas.").define("animate", true);
		// push and pop bracket the per-option values so they sit under a layout section rather
		// than at the top level.
		builder.push("layout");
		for (LayoutSettings.Option option : LayoutSettings.Option.values()) {
			LAYOUT.put(option, builder.comment(option.tooltip)
				.defineInRange(option.configKey(), option.defaultValue, option.min, option.max));
		}
		builder.pop();
		SPEC = builder.build();
	}

	private KeybindAtlasClientConfig() {
	}

	public static String selectedSet() {
		return SELECTED_SET.get();
	}

	public static void selectSet(String name) {
		SELECTED_SET.set(name);
		SPEC.save();
	}

	public static boolean animate() {
		return ANIMATE.get();
	}

	public static LayoutSettings layoutSettings() {
		// Starts from the defaults and overlays each stored value; with returns the settings to
		// carry on, so the result is reassigned on every pass.
		LayoutSettings settings = LayoutSettings.defaults();
		for (Map.Entry<LayoutSettings.Option, ForgeConfigSpec.IntValue> entry : LAYOUT.entrySet()) {
			settings = settings.with(entry.getKey(), entry.getValue().get());
		}
		return settings;
	}

	public static void setLayoutSettings(LayoutSettings settings) {
		// Writes every option before the single save, so one call persists all of them together.
		LAYOUT.forEach((option, value) -> value.set(settings.get(option)));
		SPEC.save();
	}
}
