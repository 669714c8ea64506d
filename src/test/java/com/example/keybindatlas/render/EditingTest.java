package com.example.keybindatlas.render;

import static org.junit.jupiter.api.Assertions.*;

import com.example.keybindatlas.ClientJobsTest;
import com.example.keybindatlas.edit.BindingChange;
import com.example.keybindatlas.layout.KeyAssignmentInfo.Change;

import java.nio.file.*;
import java.util.List;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EditingTest {
    @TempDir
    Path dir;
    Main client;
    KeyboardScreen atlas;

    void play(String... lines) throws Exception {
        if (client == null) client = new Main(dir);
        for (String line : lines) client.input(line);
        atlas = (KeyboardScreen) client.minecraft().f_91080_;
    }

    /** Clicks the edit control with that icon on the row of that keybind, as drawn in the last frame. */
    void control(String mapping, String icon) throws Exception {
        AtlasViewTest.shown(client);
        play("wait 230", "tick");
        for (Object[] drawn : List.copyOf(atlas.controls)) {
            if (drawn[3].equals(mapping) && drawn[4].equals(icon)) {
                play("click " + (((int) drawn[0] + (int) drawn[2] / 2) / 2 + 213) + " " + (((int) drawn[1] + (int) drawn[2] / 2) / 2 + 120), "tick");
                return;
            }
        }
        throw new AssertionError("no " + icon + " for " + mapping);
    }

    boolean shows(int key, String label, Change change) {
        return atlas.shown().stream().anyMatch(shown -> shown.key() == key && shown.label().equals(label) && shown.change() == change);
    }

    void edit() throws Exception {
        play("join", "key K", "click 386 12", "tick");
        control("key.jump", "\u270e");
        play("key J");
        control("key.drop", "X");
    }

    @Test
    void editsShowAsGhostsAndChangesThenApply() throws Exception {
        Path set = Files.createDirectories(dir.resolve("keybindatlas/sets")).resolve("mine.txt");
        Files.writeString(set, "");
        play("join", "key K alt");
        edit();
        assertTrue(shows(74, "Jump", Change.ADDED) && shows(32, "Jump", Change.MOVED_OUT) && shows(81, "Drop Selected Item", Change.REMOVED));
        assertEquals(List.of(BindingChange.Kind.REASSIGNED, BindingChange.Kind.REMOVED), atlas.keybinds.changes().stream().map(BindingChange::kind).toList());
        play("tick 20");
        assertEquals("", Files.readString(set));
        control("key.drop", "restore");
        assertEquals(List.of("key.jump"), atlas.keybinds.changes().stream().map(BindingChange::bindingId).toList());
        play("click 282 12", "tick 20");
        assertTrue(Files.readString(dir.resolve("options.txt")).contains("key_key.jump:key.keyboard.j\n"));
        assertTrue(Files.readString(set).contains("key.jump:key.keyboard.j:NONE") && Files.readString(set).contains("key.drop:key.keyboard.q:NONE"));
    }

    @Test
    void discardPutsEveryMappingBack() throws Exception {
        edit();
        play("click 332 12");
        assertEquals(null, atlas.keybinds);
        assertTrue(ClientJobsTest.mapping(client.minecraft(), "key.jump").m_90865_().equals("key.keyboard.space")
                && ClientJobsTest.mapping(client.minecraft(), "key.drop").m_90865_().equals("key.keyboard.q"));
    }

    String hint() {
        StringBuilder text = new StringBuilder();
        atlas.help.layout().lines().forEach(line -> line.m_13731_((index, style, point) -> text.appendCodePoint(point) != null));
        return text.toString();
    }

    @Test
    void theHintFadesFromEditingToTheKeyPrompt() throws Exception {
        play("join", "key K", "click 386 12", "tick", "wait 200", "tick");
        assertTrue(hint().startsWith("Editing keybinds") && atlas.help.alpha() == 1);
        control("key.jump", "\u270e");
        assertTrue(hint().startsWith("Editing keybinds") && atlas.help.alpha() < 1);
        play("wait 200", "tick", "wait 200", "tick");
        assertTrue(hint().startsWith("Press the new key for Jump"), hint());
    }
}
