/*
 * Checks what the open atlas screen shows: a box for every bound keyboard key, lines that avoid
 * other boxes, narrowing by search, and a fresh layout after a reload. It also checks that
 * GeometryJobs drops a result made stale by a generation change. Layouts are built as jobs, so
 * shown keeps ticking until the screen's layout matches its current identity.
 */
package com.example.keybindatlas.render;

import static com.example.keybindatlas.ClientJobsTest.play;
import static org.junit.jupiter.api.Assertions.*;

import com.example.keybindatlas.connector.*;
import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AtlasViewTest {
    @TempDir
    Path dir;

    /** Ticks until the screen shows the layout of its current identity. */
    static KeyboardScreen.Layout shown(Main client) throws Exception {
        KeyboardScreen screen = (KeyboardScreen) client.minecraft().f_91080_;
        // Up to 200 tries with 20 ms sleeps, about four seconds, before failing; the identity
        // check skips a layout left over from before a change such as a search.
        for (int tries = 0; tries < 200; tries++) {
            client.input("tick");
            KeyboardScreen.Layout layout = screen.layout();
            if (layout != null && layout.identity().equals(screen.identity())) return layout;
            Thread.sleep(20);
        }
        throw new AssertionError("no layout");
    }

    static Set<Integer> keys(KeyboardScreen.Layout layout) {
        return layout.geometry().stream().map(line -> line.button.glfwKey).collect(Collectors.toSet());
    }

    static Set<Integer> bound(Main client) {
        // Counts only mappings whose key is a keyboard key and whose m_90862_ is false; mouse
        // buttons are left out.
        return Arrays.stream(client.minecraft().f_91066_.f_92059_).filter(m -> m.getKey().m_84868_() == InputConstants.Type.KEYSYM
                && !m.m_90862_()).map(m -> m.getKey().m_84873_()).collect(Collectors.toSet());
    }

    @Test
    void showsABoxForEveryBoundKeyJoinedByLinesAroundOtherBoxes() throws Exception {
        Main client = play(new Main(dir), "join", "key K");
        KeyboardScreen.Layout layout = shown(client);
        assertEquals(bound(client), keys(layout));
        for (ConnectorGeometry line : layout.geometry()) {
            for (ConnectorGeometry other : layout.geometry()) {
                if (other == line) continue;
                // The box rectangle is its position plus nudge, with the size from layout.boxes();
                // the strict test lets a line end on the box's edge.
                int[] box = {other.boxPos.boxX + other.nudgeX, other.boxPos.boxY + other.nudgeY, layout.boxes().get(other.button.glfwKey).dimensions.width,
                        layout.boxes().get(other.button.glfwKey).dimensions.height};
                assertFalse(ConnectorLayoutTest.crosses(line.waypoints, box, true), "line of " + line.button.label + " through box of " + other.button.label);
            }
        }
    }

    @Test
    void searchNarrowsTheBoxesToMatchingKeybinds() throws Exception {
        Main client = play(new Main(dir), "join", "key K", "type walk");
        // 87 and 83 are the GLFW codes of W and S, the two bindings matching "walk".
        assertEquals(Set.of(87, 83), keys(shown(client)));
        // Ctrl+A then Backspace clears the search field before the narrower text is typed.
        assertEquals(Set.of(87), keys(shown(play(client, "key A ctrl", "key BACKSPACE", "type walk forw"))));
        assertEquals(bound(client), keys(shown(play(client, "key A ctrl", "key BACKSPACE"))));
    }

    @Test
    void reloadingResourcesLaysTheAtlasOutAgain() throws Exception {
        Main client = play(new Main(dir), "join", "key K");
        KeyboardScreen.Layout before = shown(client);
        // != demands a new layout object after the reload, even if its routes were equal.
        assertTrue(before != shown(play(client, "reload")));
    }

    @Test
    void aStaleJobFreesItsIdentity() {
        AtomicInteger generation = new AtomicInteger();
        // Runnable::run runs the job at once, and the job bumps the generation while working; its
        // result is therefore stale, the callback must never run, and no job may stay queued.
        GeometryJobs<Integer, Integer> jobs = new GeometryJobs<>(new Object(), Runnable::run, generation);
        jobs.request(1, ignored -> generation.incrementAndGet(), (value, error) -> fail());
        assertTrue(jobs.isEmpty());
    }
}
