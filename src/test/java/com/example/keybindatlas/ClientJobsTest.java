/*
 * Drives a scripted client through the mod's client-side jobs and checks each one. It covers the
 * default config written at start-up, when K and the command open the atlas, the extra button on
 * the controls screen, Alt+K cycling through saved sets, and autosave with its back-off after a
 * failure. play, mapping and output are shared helpers that the other test classes call too. Each
 * test gets a fresh temporary game directory, so files written by one test never reach another.
 */
package com.example.keybindatlas;

import static org.junit.jupiter.api.Assertions.*;

import com.example.keybindatlas.render.KeyboardScreen;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import net.minecraft.client.*;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.controls.ControlsScreen;
import net.minecraft.client.main.Main;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.settings.KeyModifier;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ClientJobsTest {
	@TempDir
	Path dir;

	/**
	 * Feeds the lines to Main.input strictly in order and returns the same client, so calls can
	 * nest, as in play(new Main(dir), ...).
	 */
	public static Main play(Main client, String... lines) throws Exception {
		for (String line : lines)
			client.input(line);
		return client;
	}

	/**
	 * Searches the options' mapping array by name; orElseThrow makes an unknown name fail the test
	 * instead of yielding null.
	 */
	public static KeyMapping mapping(Minecraft minecraft, String name) {
		return Arrays.stream(minecraft.f_91066_.f_92059_).filter(m -> m.m_90860_().equals(name)).findFirst().orElseThrow();
	}

	@Test
	void loadsWithDefaultConfig() throws Exception {
		new Main(dir);
		assertTrue(Files.readString(dir.resolve("config/keybindatlas-client.toml")).contains("box_width = 100"));
	}

	@Test
	void kOpensTheAtlasOnlyInAWorldWithNoScreen() throws Exception {
		// Before "join" there is no world, so K leaves the screen null; with the controls screen
		// open, K must not replace it either.
		Main client = play(new Main(dir), "key K");
		assertNull(client.minecraft().f_91080_);
		play(client, "join", "controls", "key K");
		assertInstanceOf(ControlsScreen.class, client.minecraft().f_91080_);
		play(client, "key ESCAPE", "key K");
		assertInstanceOf(KeyboardScreen.class, client.minecraft().f_91080_);
		// post returns true only when a listener cancelled the event, which here means the HUD
		// overlay is suppressed.
		assertTrue(MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre()), "HUD hidden under the atlas");
		play(client, "key ESCAPE");
		assertFalse(MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre()));
	}

	@Test
	void commandOpensTheAtlasOnlyInAWorld() throws Exception {
		// Without a joined world the command must open nothing; the tick gives any queued screen
		// change a chance to happen before the check.
		Main client = play(new Main(dir), "command keybindatlas", "tick");
		assertNull(client.minecraft().f_91080_);
		play(client, "join", "command /keybindatlas", "tick");
		assertInstanceOf(KeyboardScreen.class, client.minecraft().f_91080_);
	}

	@Test
	void controlsScreenGetsTheAtlasButtonOnANewTopRow() throws Exception {
		Main client = play(new Main(dir), "join", "controls");
		List<AbstractWidget> widgets = client.minecraft().f_91080_.m_6702_().stream().map(AbstractWidget.class::cast).toList();
		AbstractWidget atlas = widgets.get(widgets.size() - 1);
		assertEquals("Keybind Atlas", atlas.m_6035_().getString());
		// With a GUI height of 240, the atlas button sits at 240 / 6 - 12 = 28 and the first
		// original widget is pushed one 24-pixel row down, to 52.
		assertEquals(240 / 6 - 12, atlas.m_252907_());
		assertEquals(240 / 6 - 12 + 24, widgets.get(0).m_252907_());
		// Clicks 5 pixels inside the button's top-left corner so the click surely lands on it;
		// Escape then has to return to the controls screen rather than close everything.
		play(client, "click " + (atlas.m_252754_() + 5) + " " + (atlas.m_252907_() + 5));
		assertInstanceOf(KeyboardScreen.class, client.minecraft().f_91080_);
		play(client, "key ESCAPE");
		assertInstanceOf(ControlsScreen.class, client.minecraft().f_91080_);
	}

	@Test
	void altKCyclesSetsAndReportsEachOutcome() throws Exception {
		// No sets folder exists yet, so cycling has to report the empty case instead of failing.
		Main client = play(new Main(dir), "join", "key K alt");
		assertEquals("No keybind sets saved", client.minecraft().f_91065_.overlayMessage.getString());
		Path sets = Files.createDirectories(dir.resolve("keybindatlas/sets"));
		// Each set is a <name>.txt file of id:key:modifier lines; the test expects a to load
		// before b.
		Files.writeString(sets.resolve("a.txt"), "key.jump:key.keyboard.j:NONE\n");
		Files.writeString(sets.resolve("b.txt"), "key.jump:key.keyboard.h:ALT\n");
		play(client, "key K alt");
		assertEquals("key.keyboard.j", mapping(client.minecraft(), "key.jump").m_90865_());
		assertTrue(Files.readString(dir.resolve("options.txt")).contains("key_key.jump:key.keyboard.j\n"));
		assertEquals("Loaded keybind set: a", client.minecraft().f_91065_.overlayMessage.getString());
		play(client, "key K alt");
		assertEquals(KeyModifier.ALT, mapping(client.minecraft(), "key.jump").getKeyModifier());
		assertTrue(Files.readString(dir.resolve("options.txt")).contains("key_key.jump:key.keyboard.h:ALT"));
		// "nonsense" is not a numeric code, so parsing this key name throws; the failure must show
		// on the overlay and be logged.
		Files.writeString(sets.resolve("c.txt"), "key.jump:key.keyboard.nonsense\n");
		String log = output(client, "key K alt");
		assertEquals("Could not load the keybind set", client.minecraft().f_91065_.overlayMessage.getString());
		assertTrue(log.contains("Could not cycle keybind sets"));
	}

	@Test
	void autosaveWritesTheSelectedSetAndRetriesAfterAFailure() throws Exception {
		Path set = Files.createDirectories(dir.resolve("keybindatlas/sets")).resolve("pvp.txt");
		Files.writeString(set, "key.jump:key.keyboard.space:NONE\n");
		// Alt+K selects pvp, the only set; ten ticks after Jump is rebound to J, the autosave has
		// to have written it.
		Main client = play(new Main(dir), "join", "key K alt", "bind key.jump J", "tick 10");
		assertTrue(Files.readString(set).contains("key.jump:key.keyboard.j:NONE"));
		Files.delete(set);
		// Putting a directory where the file was makes the next autosave write fail.
		Files.createDirectory(set);
		String log = output(client, "bind key.jump G", "tick 10", "tick 200");
		// Across these 210 ticks exactly one autosave failure is logged, rather than one per tick.
		assertEquals(1, log.split("Could not autosave").length - 1);
		Files.delete(set);
		// After a failure, retries come only on multiples of 200 ticks.
		for (int tick = 0; tick < 200 && !Files.exists(set); tick++)
			play(client, "tick");
		// The loop above ends just after a successful retry, which puts the test in step with the
		// 200-tick schedule; the failure is then set up again.
		Files.delete(set);
		Files.createDirectory(set);
		play(client, "bind key.jump H", "tick 10");
		Files.delete(set);
		// 10 + 180 = 190 ticks after the failure is short of the 200-tick retry, so nothing is
		// written yet; the next 10 ticks reach it.
		play(client, "tick 180");
		assertFalse(Files.exists(set));
		play(client, "tick 10");
		assertTrue(Files.readString(set).contains("key.jump:key.keyboard.h:NONE"));
	}

	/**
	 * What the client prints and logs while it plays the lines.
	 */
	public static String output(Main client, String... lines) throws Exception {
		// System.out is swapped for a buffer and restored in finally, so a line that throws does
		// not leave output redirected for later tests.
		PrintStream out = System.out;
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		System.setOut(new PrintStream(text, true));
		try {
			play(client, lines);
		} finally {
			System.setOut(out);
		}
		return text.toString();
	}
}
