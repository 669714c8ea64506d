/*
 * Client-side Forge handlers for the mod's key mappings, periodic autosave and the controls
 * screen. Key clicks are drained both on every key input and at the end of every client tick, and
 * cycling keybind sets takes precedence over opening KeyboardScreen. Every tenth end-phase tick
 * tries KeybindSets.autosave; after a failure it retries only on multiples of 200 ticks and logs
 * only the first error. While KeyboardScreen is shown, GUI overlays are cancelled, and
 * ControlsScreen gets its widgets shifted by one row to fit an atlas button.
 */
package com.example.keybindatlas;

import com.example.keybindatlas.render.KeyboardScreen;
import com.example.keybindatlas.sets.KeybindSets;
import com.mojang.logging.LogUtils;

import java.io.IOException;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.controls.ControlsScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = KeybindAtlasMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
@OnlyIn(Dist.CLIENT)
public class ClientEvents {
	/**
	 * Amount added to each existing controls widget's m_252907_ value, making room for the
	 * 20-pixel-tall atlas button.
	 */
	private static final int CONTROLS_ROW_SPACING = 24;
	/**
	 * Counts end-phase ticks and drives both the 10-tick autosave cadence and the 200-tick retry
	 * cadence.
	 */
	private static int setSaveTicks;
	/**
	 * Set after an autosave failure to throttle retries and suppress repeated log entries; cleared
	 * by the next success.
	 */
	private static boolean reportedSetSaveError;

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END) {
			return;
		}

		handleKeybindActions();
		// Pre-increment, then test: autosave is considered on ticks 10, 20, 30 and so on; tick 15,
		// for example, returns here.
		if (++setSaveTicks % 10 != 0) {
			return;
		}
		Minecraft minecraft = Minecraft.m_91087_();
		// Needs f_91066_ and a loaded client config; once an error has been reported, only
		// multiples of 200, such as 200 and 400, retry.
		if (minecraft.f_91066_ != null && KeybindAtlasClientConfig.SPEC.isLoaded()
				&& (!reportedSetSaveError || setSaveTicks % 200 == 0)) {
			try {
				// The second argument is true only while KeyboardScreen is open and reports it is
				// editing keybinds.
				KeybindSets.autosave(minecraft.f_91066_.f_92059_,
						minecraft.f_91080_ instanceof KeyboardScreen atlas && atlas.isEditingKeybinds());
				reportedSetSaveError = false;
			} catch (IOException | RuntimeException error) {
				if (!reportedSetSaveError) {
					LogUtils.getLogger().error("Could not autosave the selected keybind set", error);
				}
				reportedSetSaveError = true;
			}
		}
	}

	@SubscribeEvent
	public static void onKeyInput(InputEvent.Key event) {
		handleKeybindActions();
	}

	private static void handleKeybindActions() {
		Minecraft minecraft = Minecraft.m_91087_();
		// Both mappings are drained before the screen check, so presses made while f_91080_ is set
		// or f_91074_ is null are discarded rather than kept for later.
		boolean cycle = consumeClicks(KeyBindings.CYCLE_KEYBIND_SETS);
		boolean open = consumeClicks(KeyBindings.OPEN_KEYBOARD);
		if (minecraft.f_91080_ != null || minecraft.f_91074_ == null) {
			return;
		}
		// When both were clicked in the same pass, cycling wins and the open click is dropped,
		// because it was already consumed.
		if (cycle) {
			try {
				// A null result means no set was loaded; the mapping refresh and m_92169_ run only
				// when a set name comes back.
				String loaded = KeybindSets.cycle(minecraft.f_91066_.f_92059_);
				if (loaded != null) {
					KeyMapping.m_90847_();
					minecraft.f_91066_.m_92169_();
				}
				minecraft.f_91065_.m_93063_(loaded == null
					? Component.m_237115_("keybindatlas.ui.status.no_sets")
					: Component.m_237110_("keybindatlas.ui.status.set_loaded", loaded), false);
			} catch (IOException | RuntimeException error) {
				LogUtils.getLogger().error("Could not cycle keybind sets", error);
				minecraft.f_91065_.m_93063_(Component.m_237115_("keybindatlas.ui.status.set_load_failed"), false);
			}
		} else if (open) {
			minecraft.m_91152_(new KeyboardScreen());
		}
	}

	/**
	 * Loops until m_90859_ returns false, so several queued clicks count as one; a null mapping,
	 * as before registerKeyMappings runs, yields false.
	 */
	private static boolean consumeClicks(KeyMapping mapping) {
		boolean clicked = false;
		if (mapping == null) {
			return false;
		}
		while (mapping.m_90859_()) {
			clicked = true;
		}
		return clicked;
	}

	@SubscribeEvent
	public static void onRenderGuiOverlay(RenderGuiOverlayEvent.Pre event) {
		// Cancels every overlay pre-render while KeyboardScreen is the current screen.
		if (Minecraft.m_91087_().f_91080_ instanceof KeyboardScreen) {
			event.setCanceled(true);
		}
	}

	/**
	 * Lowest priority runs after other handlers, so widgets they add are shifted too.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onScreenInit(ScreenEvent.Init.Post event) {
		if (!(event.getScreen() instanceof ControlsScreen controlsScreen)) {
			return;
		}
		// Centers a 310-wide button: e.g. f_96543_ 480 and f_96544_ 270 give x 85 and y 33.
		int buttonX = controlsScreen.f_96543_ / 2 - 155;
		int buttonY = controlsScreen.f_96544_ / 6 - 12;
		// Every AbstractWidget already in the list is moved before the atlas button is added, so
		// the new button itself is not shifted.
		for (GuiEventListener listener : event.getListenersList()) {
			if (listener instanceof AbstractWidget widget) {
				widget.m_253211_(widget.m_252907_() + CONTROLS_ROW_SPACING);
			}
		}
		Button atlasButton = Button.m_253074_(
				Component.m_237115_("key.keybindatlas.open_keyboard"),
				button -> Minecraft.m_91087_().m_91152_(new KeyboardScreen(controlsScreen)))
			.m_252987_(buttonX, buttonY, 310, 20)
			.m_253136_();
		event.addListener(atlasButton);
	}
}
