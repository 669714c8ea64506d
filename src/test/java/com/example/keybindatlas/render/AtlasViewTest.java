package com.example.keybindatlas.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.example.keybindatlas.KeybindAtlasClientConfig;
import com.example.keybindatlas.connector.ConnectorGeometry;
import com.example.keybindatlas.connector.ConnectorLayoutTest;
import com.example.keybindatlas.layout.LayoutSettings;
import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The atlas view, opened and searched as a player would. */
class AtlasViewTest {
    @TempDir
    Path dir;

    /** Ticks until the screen shows the layout of its current identity. */
    static KeyboardScreen.Layout shown(Main client) throws Exception {
        KeyboardScreen screen = (KeyboardScreen) client.minecraft().f_91080_;
        for (int tries = 0; tries < 200; tries++) {
            client.input("tick");
            KeyboardScreen.Layout layout = screen.layout();
            if (layout != null && layout.identity().equals(new KeyboardScreen.Identity(screen.shown(), screen.settings(),
                    screen.f_96543_, screen.f_96544_, screen.scale(), com.example.keybindatlas.ClientResources.revision()))) return layout;
            Thread.sleep(20);
        }
        throw new AssertionError("no layout");
    }

    static Set<Integer> keys(KeyboardScreen.Layout layout) {
        return layout.geometry().stream().map(line -> line.button.glfwKey).collect(Collectors.toSet());
    }

    @Test
    void showsABoxForEveryBoundKeyJoinedByLinesAroundOtherBoxes() throws Exception {
        Main client = new Main(dir);
        client.input("join");
        client.input("key K");
        KeyboardScreen.Layout layout = shown(client);
        Set<Integer> bound = Arrays.stream(client.minecraft().f_91066_.f_92059_).filter(m -> m.getKey().m_84868_() == InputConstants.Type.KEYSYM
                && !m.m_90862_()).map(m -> m.getKey().m_84873_()).collect(Collectors.toSet());
        assertEquals(bound, keys(layout));
        for (ConnectorGeometry line : layout.geometry()) {
            for (ConnectorGeometry other : layout.geometry()) {
                if (other == line) continue;
                int[] box = {other.boxPos.boxX + other.nudgeX, other.boxPos.boxY + other.nudgeY, layout.boxes().get(other.button.glfwKey).dimensions.width,
                        layout.boxes().get(other.button.glfwKey).dimensions.height};
                assertFalse(ConnectorLayoutTest.crosses(line.waypoints, box, 2), "line of " + line.button.label + " through box of " + other.button.label);
            }
        }
    }

    @Test
    void searchNarrowsTheBoxesToMatchingKeybinds() throws Exception {
        Main client = new Main(dir);
        for (String line : new String[] {"join", "key K", "type walk"}) client.input(line);
        assertEquals(Set.of(87, 83), keys(shown(client)));
        client.input("key A ctrl");
        client.input("key BACKSPACE");
        client.input("type walk forw");
        assertEquals(Set.of(87), keys(shown(client)));
        client.input("type zzz");
        assertEquals(Set.of(), keys(shown(client)));
        client.input("key A ctrl");
        client.input("key BACKSPACE");
        assertEquals((long) keys(shown(client)).size(), ((KeyboardScreen) client.minecraft().f_91080_).shown().stream().map(KeyboardScreen.Shown::key).distinct().count());
        assertNotEquals(0, keys(shown(client)).size());
    }

    @Test
    void aChangedLayoutOptionMovesTheBoxesNextTime() throws Exception {
        Main client = new Main(dir);
        for (String line : new String[] {"join", "key K"}) client.input(line);
        ConnectorGeometry before = shown(client).geometry().get(0);
        client.input("key ESCAPE");
        KeybindAtlasClientConfig.setLayoutSettings(LayoutSettings.defaults().with(LayoutSettings.Option.TOP_GAP, 40).with(LayoutSettings.Option.BOTTOM_GAP, 40));
        client.input("key K");
        ConnectorGeometry after = shown(client).geometry().stream().filter(line -> line.button.glfwKey == before.button.glfwKey).findFirst().orElseThrow();
        assertNotEquals(before.boxPos.boxY, after.boxPos.boxY);
    }
}
