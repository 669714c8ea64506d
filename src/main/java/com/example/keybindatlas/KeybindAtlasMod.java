/*
 * Mod entry point; its constructor registers the client config spec as keybindatlas-client.toml,
 * which ClientEvents checks is loaded before autosaving.
 */
package com.example.keybindatlas;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod(KeybindAtlasMod.MODID)
public class KeybindAtlasMod {
	public static final String MODID = "keybindatlas";

	public KeybindAtlasMod() {
		ModLoadingContext.get().registerConfig(
			ModConfig.Type.CLIENT,
			KeybindAtlasClientConfig.SPEC,
			"keybindatlas-client.toml");
	}
}
