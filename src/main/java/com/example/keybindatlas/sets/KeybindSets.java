/*
 * Saves, loads and switches named sets of keybinds as text files, one line per mapping in the form
 * name:key:modifier. Listing, validating, renaming and deleting work on the folder's files, while
 * the selected name is kept in the config. Autosave writes the selected set only when its content
 * or name changed since its last write.
 */
package com.example.keybindatlas.sets;

import com.example.keybindatlas.KeybindAtlasClientConfig;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.settings.KeyModifier;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Keybind sets: one file a set in the sets folder, a line a mapping as name:key:modifier. The
 * selected set's name lives in the config.
 */
public final class KeybindSets {
	private static final String EXTENSION = ".txt";
	/**
	 * What autosave last wrote, so an unchanged set is not written again.
	 */
	private static String lastSaved;

	private KeybindSets() {
	}

	public static Path folder() {
		return FMLPaths.GAMEDIR.get().resolve("keybindatlas").resolve("sets");
	}

	public static List<String> list() throws IOException {
		// A missing folder means no sets rather than an error.
		if (!Files.isDirectory(folder()))
			return List.of();
		try (Stream<Path> files = Files.list(folder())) {
			// Only files ending in .txt count; names are returned without the extension, sorted
			// ignoring case.
			return files.map(file -> file.getFileName().toString()).filter(name -> name.endsWith(EXTENSION))
				.map(name -> name.substring(0, name.length() - EXTENSION.length()))
				.sorted(String.CASE_INSENSITIVE_ORDER).toList();
		}
	}

	public static String selected() {
		return KeybindAtlasClientConfig.selectedSet();
	}

	public static void select(String name) {
		KeybindAtlasClientConfig.selectSet(name);
	}

	/**
	 * An error text for a typed name, or "" when it can be saved; renaming is the set being
	 * renamed, which the name may keep.
	 */
	public static String validate(String name, String renaming) throws IOException {
		// Surrounding spaces are ignored for the checks; a blank name is rejected first.
		String value = name.strip();
		if (value.isEmpty())
			return "Enter a name";
		// The pattern refuses \ / : * ? " < > | and control characters anywhere, so the name can
		// be used as a file name.
		if (!value.matches("[^\\\\/:*?\"<>|\\p{Cntrl}]+") || value.startsWith("."))
			return "A set name can't contain \\ / : * ? \" < > | or start with a dot";
		for (String existing : list()) {
			// Duplicates are found ignoring case, except the set being renamed, so a rename may
			// change only the case.
			if (existing.equalsIgnoreCase(value) && !existing.equalsIgnoreCase(renaming))
				return "A set with that name already exists";
		}
		return "";
	}

	public static void save(String name, KeyMapping[] mappings) throws IOException {
		write(name, text(mappings));
	}

	/**
	 * Applies the set's keys to the mappings it names; the others keep theirs.
	 */
	public static void load(String name, KeyMapping[] mappings) throws IOException {
		for (String line : Files.readAllLines(file(name), StandardCharsets.UTF_8)) {
			// Lines with fewer than two parts are skipped; a missing third part falls back to
			// NONE, and every mapping with a matching name takes the key.
			String[] parts = line.split(":");
			if (parts.length < 2)
				continue;
			for (KeyMapping mapping : mappings) {
				if (mapping.m_90860_().equals(parts[0]))
					mapping.setKeyModifierAndCode(KeyModifier.valueFromString(parts.length > 2 ? parts[2] : "NONE"),
						InputConstants.m_84851_(parts[1]));
			}
		}
	}

	public static void rename(String from, String to) throws IOException {
		// Files.move without options fails when the target already exists; the selection follows
		// the renamed set.
		Files.move(file(from), file(to));
		if (from.equals(selected()))
			select(to);
	}

	public static void delete(String name) throws IOException {
		Files.delete(file(name));
		// Deleting the selected set leaves none selected.
		if (name.equals(selected()))
			select("");
	}

	/**
	 * Loads the set after the selected one, wrapping, and selects it; null when there are none.
	 */
	public static String cycle(KeyMapping[] mappings) throws IOException {
		List<String> names = list();
		if (names.isEmpty())
			return null;
		// With sets a, b, c and c selected, (2 + 1) % 3 gives a; when the selected name is not
		// listed, indexOf gives -1 and the first set is loaded.
		String next = names.get((names.indexOf(selected()) + 1) % names.size());
		load(next, mappings);
		select(next);
		return next;
	}

	/**
	 * Writes the current mappings into the selected set when they changed, not while keybinds are
	 * being edited.
	 */
	public static void autosave(KeyMapping[] mappings, boolean editing) throws IOException {
		String name = selected();
		if (editing || name.isEmpty())
			return;
		String text = text(mappings);
		// The name is part of the compared text, so switching to another set with the same keys
		// still writes it once.
		if ((name + '\n' + text).equals(lastSaved))
			return;
		write(name, text);
		lastSaved = name + '\n' + text;
	}

	private static String text(KeyMapping[] mappings) {
		StringBuilder text = new StringBuilder();
		for (KeyMapping mapping : mappings) {
			text.append(mapping.m_90860_()).append(':').append(mapping.m_90865_()).append(':')
				.append(mapping.getKeyModifier()).append('\n');
		}
		return text.toString();
	}

	private static void write(String name, String text) throws IOException {
		// The folder is created before each write, so saving works on a fresh game directory.
		Files.createDirectories(folder());
		Files.writeString(file(name), text, StandardCharsets.UTF_8);
	}

	private static Path file(String name) {
		return folder().resolve(name + EXTENSION);
	}
}
