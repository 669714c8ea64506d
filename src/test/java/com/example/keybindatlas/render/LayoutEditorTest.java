/*
 * Tests the layout settings editor in two ways. Through the atlas, a change is previewed, applied
 * to the config and kept on reopening, while Back and Reset leave or restore the defaults.
 * Directly through LayoutSettingsEditor, a fake clock tests sliders, toggles, Tab order and the
 * preview delay. open enters the editor with 410 12 and scrolls four notches before the given
 * clicks. now is the clock the editor reads, in nanoseconds, so 160_000_000 is 160 ms.
 */
package com.example.keybindatlas.render;

import static com.example.keybindatlas.ClientJobsTest.play;
import static org.junit.jupiter.api.Assertions.*;

import com.example.keybindatlas.KeybindAtlasClientConfig;
import com.example.keybindatlas.layout.LayoutSettings;
import com.example.keybindatlas.layout.LayoutSettings.Option;

import java.nio.file.*;
import java.util.*;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LayoutEditorTest {
    @TempDir
    Path dir;
    long now;

    void open(Main client, String... lines) throws Exception {
        // The four notches at (300, 100) put the panel where the callers' click coordinates expect
        // it.
        play(play(client, "join", "key K", "click 410 12", "scroll 300 100 -1", "scroll 300 100 -1", "scroll 300 100 -1", "scroll 300 100 -1"), lines);
        play(client, "wait 160");
    }

    static String routes(KeyboardScreen.Layout layout) {
        // Turns every waypoint array into one string, so two layouts can be compared by value.
        return layout.geometry().stream().map(line -> Arrays.toString(line.waypoints)).toList().toString();
    }

    @Test
    void appliedChangesArePreviewedThenSavedAndUsedOnReopening() throws Exception {
        Main client = play(new Main(dir), "join", "key K");
        String before = routes(AtlasViewTest.shown(client));
        // These clicks set bend cost 60 and turn avoid keys off, and the shown layout must use
        // them before anything is applied.
        open(play(client, "key ESCAPE"), "click 372 118", "click 300 186");
        LayoutSettings changed = LayoutSettings.defaults().with(Option.BEND_COST, 60).with(Option.AVOID_KEYS, 0);
        assertEquals(changed, AtlasViewTest.shown(client).identity().settings());
        // 390 220 is Apply; the two Escapes close the editor and the atlas, and K reopens it from
        // the saved config.
        play(client, "click 390 220", "key ESCAPE", "key ESCAPE", "key K");
        String config = Files.readString(dir.resolve("config/keybindatlas-client.toml"));
        assertTrue(config.contains("bend_cost = 60") && config.contains("avoid_keys = 0"), config);
        KeyboardScreen.Layout after = AtlasViewTest.shown(client);
        assertEquals(changed, after.identity().settings());
        assertNotEquals(before, routes(after));
    }

    @Test
    void backLeavesTheConfigAndTheAtlasAsBefore() throws Exception {
        Main client = new Main(dir);
        // 280 220 is Back; after a change was previewed, both the config and the shown layout must
        // still hold the defaults.
        open(client, "click 300 186", "wait 160", "tick", "click 280 220");
        assertEquals(LayoutSettings.defaults(), KeybindAtlasClientConfig.layoutSettings());
        assertEquals(LayoutSettings.defaults(), AtlasViewTest.shown(client).identity().settings());
    }

    @Test
    void resetThenApplyStoresTheDefaults() throws Exception {
        Main client = new Main(dir);
        KeybindAtlasClientConfig.setLayoutSettings(LayoutSettings.defaults().with(Option.BOX_GAP, 12));
        // 335 220 resets the draft and 390 220 applies it, overwriting the stored box gap of 12.
        open(client, "click 335 220", "click 390 220");
        assertEquals(LayoutSettings.defaults(), KeybindAtlasClientConfig.layoutSettings());
    }

    @Test
    void boxHeightLeavesTheBoxWidthsAsTheyAre() throws Exception {
        Main client = play(new Main(dir), "join", "key K");
        Set<List<Integer>> widths = new HashSet<>();
        // Only the box height changes between the two layouts, so a set of size 1 means the widths
        // stayed equal.
        for (int height : new int[] {60, 200}) {
            KeybindAtlasClientConfig.setLayoutSettings(LayoutSettings.defaults().with(Option.BOX_HEIGHT, height));
            widths.add(AtlasViewTest.shown(client).boxes().values().stream().map(box -> box.dimensions.width).toList());
        }
        assertEquals(1, widths.size());
    }

    @Test
    void slidersSnapAndTogglesFlipBySpaceAndClick() {
        LayoutSettingsEditor editor = new LayoutSettingsEditor(() -> now);
        editor.open(LayoutSettings.defaults());
        editor.bounds(0, 0, 200, 206);
        // The click lands 43% along a 179-wide track: 8 + round(76.97) = 85, which gives a box
        // width of 105.
        editor.click(8 + Math.round(179 * .43F), 38, 0);
        assertEquals(105, editor.draft().get(Option.BOX_WIDTH));
        // Nine Tabs (258) reach the avoid-keys toggle, Space (32) flips it from 1 to 0, and a
        // click on its row flips it back.
        for (int press = 0; press < 9; press++) editor.key(258, false);
        editor.key(32, false);
        assertEquals(0, editor.draft().get(Option.AVOID_KEYS));
        editor.click(50, 156, 0);
        assertEquals(1, editor.draft().get(Option.AVOID_KEYS));
    }

    @Test
    void tabWrapsToApplyWhichActsOnlyOnAChangePreviewedAfterTheDelay() {
        LayoutSettingsEditor editor = new LayoutSettingsEditor(() -> now);
        editor.open(LayoutSettings.defaults());
        // Shift+Tab from the start wraps to Apply; Enter (257) does nothing while the draft equals
        // the opened settings. Tab then goes to the first control, and Right (262) raises the
        // width to 105.
        editor.key(258, true);
        assertEquals(LayoutSettingsEditor.Action.NONE, editor.key(257, false));
        editor.key(258, false);
        editor.key(262, false);
        // A change made at time 0 has no preview at 100 ms but one at 160 ms; a second poll gives
        // null since each preview is handed out once.
        now = 100_000_000L;
        assertNull(editor.pollPreview());
        now = 160_000_000L;
        assertEquals(105, editor.pollPreview().get(Option.BOX_WIDTH));
        assertNull(editor.pollPreview());
        editor.key(258, true);
        assertEquals(LayoutSettingsEditor.Action.APPLY, editor.key(257, false));
    }
}
