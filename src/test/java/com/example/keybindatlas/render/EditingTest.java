/*
 * Drives the atlas's edit mode: giving Jump a new key, removing Drop, seeing ghost entries and the
 * change table, restoring, applying and discarding. It also checks how sets and the hint behave
 * meanwhile. play keeps one client per test, creating it on first use, and after each call
 * refreshes atlas with whatever screen is current. click waits for the layout and lets drawing
 * settle, then clicks the middle of a drawn control.
 */
package com.example.keybindatlas.render;

import static org.junit.jupiter.api.Assertions.*;

import com.example.keybindatlas.ClientJobsTest;
import com.example.keybindatlas.edit.BindingChange;
import com.example.keybindatlas.layout.KeyAssignmentInfo.Change;
import com.example.keybindatlas.sets.KeybindSets;

import java.nio.file.*;
import java.util.List;
import java.util.function.Predicate;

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
        // A null screen passes the cast, so play also works before the atlas opens; any other
        // screen type would throw here.
        atlas = (KeyboardScreen) client.minecraft().f_91080_;
    }

    /** Clicks the first edit control that passes the test, as drawn once the layout settled. */
    void click(Predicate<KeyboardScreen.Control> test) throws Exception {
        AtlasViewTest.shown(client);
        // Lets time pass and draws once more, so the control positions read next are the settled
        // ones.
        play("wait 230", "tick");
        KeyboardScreen.Control drawn = atlas.controls.stream().filter(test).findFirst().orElseThrow();
        // Control coordinates are pixels around the screen centre at scale 2; gui halves them and
        // adds the centre, e.g. pixel 40 gives 20 + 213 = 233.
        play("click " + gui(drawn.x() + drawn.size() / 2, 213) + " " + gui(drawn.y() + drawn.size() / 2, 120), "tick");
    }

    void control(String mapping, String icon) throws Exception { click(drawn -> drawn.name().equals(mapping) && drawn.icon().equals(icon)); }

    static int gui(int pixel, int centre) { return pixel / 2 + centre; }

    boolean shows(int key, String label, Change change) {
        return atlas.shown().stream().anyMatch(shown -> shown.key() == key && shown.label().equals(label) && shown.change() == change);
    }

    void edit() throws Exception {
        // 386 12 enters edit mode; the pencil on Jump then waits for a key, J supplies it, and X
        // removes Drop.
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
        // 74, 32 and 81 are J, Space and Q: Jump appears as added on J and moved out of Space, and
        // Drop as removed from Q.
        assertTrue(shows(74, "Jump", Change.ADDED) && shows(32, "Jump", Change.MOVED_OUT) && shows(81, "Drop Selected Item", Change.REMOVED));
        assertEquals(List.of(BindingChange.Kind.REASSIGNED, BindingChange.Kind.REMOVED), atlas.keybinds.changes().stream().map(BindingChange::kind).toList());
        play("tick 20");
        // The selected set is still empty after 20 ticks, so edits that are not applied are never
        // autosaved.
        assertEquals("", Files.readString(set));
        // restore undoes only Drop's change, leaving Jump's.
        control("key.drop", "restore");
        assertEquals(List.of("key.jump"), atlas.keybinds.changes().stream().map(BindingChange::bindingId).toList());
        // 282 12 applies the edits, so options.txt and the set get Jump on J while Drop stays on
        // Q.
        play("click 282 12", "tick 20");
        assertTrue(Files.readString(dir.resolve("options.txt")).contains("key_key.jump:key.keyboard.j\n"));
        assertTrue(Files.readString(set).contains("key.jump:key.keyboard.j:NONE") && Files.readString(set).contains("key.drop:key.keyboard.q:NONE"));
    }

    @Test
    void tableClicksReachNoControlUnderItAndDiscardPutsEveryMappingBack() throws Exception {
        edit();
        List<BindingChange> changes = atlas.keybinds.changes();
        // Picks a control below the table top and within 120 of the centre, i.e. one covered by
        // the table; the click must change nothing and start no key wait.
        click(drawn -> gui(drawn.y(), 120) > atlas.tableTop && Math.abs(gui(drawn.x(), 213) - 213) < 120);
        assertEquals(changes, atlas.keybinds.changes());
        assertNull(atlas.awaiting);
        // 332 12 discards, which ends the editing session and puts both mappings back on their
        // defaults.
        play("click 332 12");
        assertEquals(null, atlas.keybinds);
        assertTrue(ClientJobsTest.mapping(client.minecraft(), "key.jump").m_90865_().equals("key.keyboard.space")
                && ClientJobsTest.mapping(client.minecraft(), "key.drop").m_90865_().equals("key.keyboard.q"));
    }

    @Test
    void setsStayClosedUntilApplyOrDiscard() throws Exception {
        Path set = Files.createDirectories(dir.resolve("keybindatlas/sets")).resolve("b.txt");
        Files.writeString(set, "key.jump:key.keyboard.j:NONE\n");
        // Opens the sets panel, enters edit mode and presses Enter twice around another sets
        // click, then discards; the set file and the selection must stay untouched.
        play("join", "key K", "click 200 12", "click 386 12", "key ENTER", "click 200 12", "key ENTER", "click 332 12", "tick 20");
        assertEquals("key.jump:key.keyboard.j:NONE\n", Files.readString(set));
        assertEquals("", KeybindSets.selected());
    }

    String hint() {
        StringBuilder text = new StringBuilder();
        // m_13731_ visits each code point; appendCodePoint returns the builder, never null, so the
        // visitor always continues.
        atlas.help.layout().lines().forEach(line -> line.m_13731_((index, style, point) -> text.appendCodePoint(point) != null));
        return text.toString();
    }

    @Test
    void theHintFadesFromEditingToTheKeyPrompt() throws Exception {
        play("join", "key K", "click 386 12", "tick", "wait 200", "tick");
        // After 200 more of waiting the editing hint is fully opaque.
        assertTrue(hint().startsWith("Editing keybinds") && atlas.help.alpha() == 1);
        control("key.jump", "\u270e");
        play("wait 200", "tick", "wait 200", "tick");
        assertTrue(hint().startsWith("Press the new key for Jump"), hint());
    }
}
