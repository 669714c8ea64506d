package com.example.keybindatlas.connector;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.keybindatlas.box.BoxDimensions;
import com.example.keybindatlas.layout.LayoutSettings;
import com.example.keybindatlas.layout.LayoutSettings.Option;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** The rules box placement and routing rest on. */
public class ConnectorLayoutTest {
    static final int[] BOUNDS = {80, 80, 267, 75};

    /** Whether a polyline in pixels passes through a rectangle x, y, w, h. */
    public static boolean crosses(int[] points, int[] rect, int scale) {
        for (long cell : cells(points, scale)) {
            int x = (int) (cell >> 32), y = (int) cell;
            if (x > rect[0] && x < rect[0] + rect[2] && y > rect[1] && y < rect[1] + rect[3]) return true;
        }
        return false;
    }

    static Set<Long> cells(int[] points, int scale) {
        Set<Long> cells = new HashSet<>();
        for (int i = 2; i + 1 < points.length; i += 2) {
            int steps = Math.max(Math.abs(points[i] - points[i - 2]), Math.abs(points[i + 1] - points[i - 1])) / scale;
            for (int s = 0; s <= steps; s++) {
                cells.add((long) (points[i - 2] + Integer.signum(points[i] - points[i - 2]) * s * scale) << 32
                        | (points[i - 1] + Integer.signum(points[i + 1] - points[i - 1]) * s * scale) & 0xFFFFFFFFL);
            }
        }
        return cells;
    }

    static List<ConnectorGeometry> layout(LayoutSettings settings, List<KeyButton> keys) {
        Map<KeyButton, BoxDimensions> boxes = new LinkedHashMap<>();
        for (KeyButton key : keys) boxes.put(key, new BoxDimensions(60, 24));
        return ConnectorLayout.layout(BOUNDS, boxes, settings, 427, 240, 2);
    }

    static List<KeyButton> keyboard() {
        return KeyboardLayout.keys(BOUNDS[0], BOUNDS[1], 11.6F).stream().filter(key -> "WASDQERFZXC1234".contains(key.label)).toList();
    }

    @Test
    void aHighBendCostGivesFewerTurns() {
        int[] corners = new int[2];
        for (int cost = 0; cost < 2; cost++) {
            for (ConnectorGeometry line : layout(LayoutSettings.defaults().with(Option.BEND_COST, cost * 80), keyboard())) corners[cost] += line.waypoints.length;
        }
        assertTrue(corners[1] < corners[0], corners[1] + " turns with a high bend cost, " + corners[0] + " with none");
    }

    @Test
    void assignedKeysAreObstaclesUnlessAvoidKeysIsOff() {
        KeyButton source = new KeyButton(1, "S", 190, 130, 10, 10), blocker = new KeyButton(2, "B", 170, 142, 50, 10);
        int[] rect = {(170 - 213) * 2, (142 - 120) * 2, 100, 20};
        for (int avoid = 0; avoid < 2; avoid++) {
            ConnectorGeometry line = layout(LayoutSettings.defaults().with(Option.AVOID_KEYS, avoid), List.of(source, blocker)).get(0);
            assertTrue(crosses(line.waypoints, rect, 2) == (avoid == 0));
        }
    }

    @Test
    void linesCrossOnlyWhenNoCrossingFreeRouteExists() {
        List<ConnectorGeometry> lines = layout(LayoutSettings.defaults(), keyboard());
        for (ConnectorGeometry line : lines) {
            if (line.useDarkColor) continue;
            for (ConnectorGeometry other : lines) {
                if (other == line) continue;
                Set<Long> shared = new HashSet<>(cells(line.waypoints, 6));
                shared.retainAll(cells(other.waypoints, 6));
                assertTrue(shared.isEmpty(), line.button.label + " crosses " + other.button.label);
            }
        }
    }

    @Test
    void boxesStayAtLeastTheGapApart() {
        for (int gap : new int[] {0, 20}) {
            List<ConnectorGeometry> lines = layout(LayoutSettings.defaults().with(Option.BOX_GAP, gap), keyboard());
            for (ConnectorGeometry a : lines) {
                for (ConnectorGeometry b : lines) {
                    int ax = a.boxPos.boxX + a.nudgeX, ay = a.boxPos.boxY + a.nudgeY, bx = b.boxPos.boxX + b.nudgeX, by = b.boxPos.boxY + b.nudgeY;
                    boolean apart = ax + 60 + gap * 2 <= bx || bx + 60 + gap * 2 <= ax || ay + 24 + gap * 2 <= by || by + 24 + gap * 2 <= ay;
                    assertFalse(a != b && !apart, a.button.label + " and " + b.button.label + " closer than " + gap);
                }
            }
        }
    }
}
