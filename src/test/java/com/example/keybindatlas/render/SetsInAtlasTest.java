/*
 * Drives the atlas's sets panel: saving new sets, selecting, renaming, refusing a taken or empty
 * name, deleting and opening the folder. The local play follows every click or key with tick, wait
 * 210 and tick, so each action settles before the next line. ClientJobsTest.play is used where no
 * settling is wanted.
 */
package com.example.keybindatlas.render;

import static org.junit.jupiter.api.Assertions.*;

import com.example.keybindatlas.ClientJobsTest;
import com.example.keybindatlas.sets.KeybindSets;

import java.nio.file.*;
import java.util.List;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SetsInAtlasTest {
    @TempDir
    Path dir;

    static void play(Main client, String... lines) throws Exception {
        for (String line : lines) {
            client.input(line);
            // startsWith("key") matches every key line, whatever its modifiers.
            if (line.startsWith("click") || line.startsWith("key")) for (String settle : new String[] {"tick", "wait 210", "tick"}) client.input(settle);
        }
    }

    @Test
    void savesSelectsRenamesAndDeletesSets() throws Exception {
        Main client = new Main(dir);
        // 200 12 opens the panel, and 150 38 starts a new set, named pvp and saved with the
        // default Space jump.
        play(client, "join", "key K", "click 200 12", "click 150 38", "type pvp", "key ENTER");
        // Jump moves to J before build is saved, so the two sets differ; the new set becomes the
        // selected one.
        ClientJobsTest.play(client, "bind key.jump J", "click 150 52", "type build");
        play(client, "key ENTER");
        KeyboardScreen atlas = (KeyboardScreen) client.minecraft().f_91080_;
        assertEquals(List.of("build", "pvp"), KeybindSets.list());
        assertTrue(Files.readString(dir.resolve("keybindatlas/sets/pvp.txt")).contains("key.jump:key.keyboard.space"));
        assertEquals("build", atlas.sets.selectedLabel());
        // Clicking the pvp row loads it, putting Jump back on Space in options.txt.
        play(client, "click 150 52");
        assertTrue(Files.readString(dir.resolve("options.txt")).contains("key_key.jump:key.keyboard.space"));
        assertEquals("pvp", KeybindSets.selected());
        // 296 55 renames pvp to arena, and the selection follows the new name.
        play(client, "click 296 55", "type arena", "key ENTER");
        assertEquals(List.of("arena", "build"), KeybindSets.list());
        assertEquals("arena", KeybindSets.selected());
        // Renaming the other row to the existing name build must keep the field open, and so must
        // an empty name.
        play(client, "click 296 41", "type build", "key ENTER");
        assertTrue(atlas.sets.naming(), "Save is disabled");
        play(client, "key A ctrl", "key BACKSPACE", "key ENTER");
        assertTrue(atlas.sets.naming());
        // Escape cancels the rename and 284 41 deletes arena, the selected set, which clears the
        // selection.
        play(client, "key ESCAPE", "click 284 41");
        assertEquals(List.of("build"), KeybindSets.list());
        assertEquals("", KeybindSets.selected());
        // 135 14 asks to open the sets folder; the captured output has to name that folder, and no
        // naming may remain open.
        assertTrue(ClientJobsTest.output(client, "click 135 14").contains("[open] " + dir.resolve("keybindatlas/sets")));
        assertFalse(atlas.sets.naming());
    }
}
