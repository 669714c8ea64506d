/*
 * Creates and registers the mod's two key mappings during the mod-bus registration event, storing
 * them in static fields that stay null until then. Both default to K: the open mapping with no
 * modifier, and the cycle mapping with Alt and only in game.
 */
package com.example.keybindatlas;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "keybindatlas", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class KeyBindings {
	/**
	 * Read by ClientEvents.consumeClicks, which treats a null mapping as no click.
	 */
	public static KeyMapping OPEN_KEYBOARD;
	public static KeyMapping CYCLE_KEYBIND_SETS;

	/**
	 * Built through the Forge constructor that takes a conflict context and modifier, which the
	 * plain constructor used for OPEN_KEYBOARD lacks.
	 */
	static KeyMapping createCycleSetMapping() {
		return new KeyMapping(
				"key.keybindatlas.cycle_sets",
				KeyConflictContext.IN_GAME,
				KeyModifier.ALT,
				InputConstants.Type.KEYSYM,
				GLFW.GLFW_KEY_K,
				"key.categories.misc");
	}

	@SubscribeEvent
	public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
		OPEN_KEYBOARD = new KeyMapping("key.keybindatlas.open_keyboard", GLFW.GLFW_KEY_K, "key.categories.misc");
		event.register(OPEN_KEYBOARD);

		CYCLE_KEYBIND_SETS = createCycleSetMapping();
		event.register(CYCLE_KEYBIND_SETS);
	}
}
