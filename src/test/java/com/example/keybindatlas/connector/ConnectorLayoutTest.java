/*
 * Checks the connector router on a fixed keyboard area: a higher bend cost gives fewer turns,
 * assigned keys act as obstacles, lines cross only when marked, and boxes keep the configured gap.
 * layout gives every key the same 60×24 box and calls ConnectorLayout.layout with BOUNDS, a
 * 427×240 screen and scale 2. crosses, a polyline-against-rectangle test, is also used by
 * AtlasViewTest.
 */
package com.example.keybindatlas.connector;

import static org.junit.jupiter.api.Assertions.*;

import com.example.keybindatlas.box.BoxDimensions;
import com.example.keybindatlas.layout.LayoutSettings;
import com.example.keybindatlas.layout.LayoutSettings.Option;

import java.util.*;

import org.junit.jupiter.api.Test;

public class ConnectorLayoutTest {
    /**
     * The first two values are also the origin passed to KeyboardLayout.keys, so keys and router
     * share one frame.
     */
    static final int[] BOUNDS = {80, 80, 267, 75};

    /** Whether a polyline's segments meet a rectangle x, y, w, h (open when inside is true, closed otherwise). */
    public static boolean crosses(int[] points, int[] rect, boolean inside) {
        // Points come in x,y pairs, and each step tests the segment from the previous pair via its
        // bounding box. With inside true the test is strict, so touching an edge does not count;
        // otherwise d widens both sides. Example: a segment with x from 0 to 10 against a
        // rectangle at x 10: 10 > 10 fails, but 11 > 10 holds.
        for (int i = 2; i + 1 < points.length; i += 2) {
            int d = inside ? 0 : 1;
            if (Math.max(points[i - 2], points[i]) + d > rect[0] && Math.min(points[i - 2], points[i]) < rect[0] + rect[2] + d
                    && Math.max(points[i - 1], points[i + 1]) + d > rect[1] && Math.min(points[i - 1], points[i + 1]) < rect[1] + rect[3] + d) return true;
        }
        return false;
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
        // Sums waypoint array lengths, two ints per point, so more bends give a larger total; the
        // costs tried are 0 and 80.
        int[] corners = new int[2];
        for (int cost = 0; cost < 2; cost++) {
            for (ConnectorGeometry line : layout(LayoutSettings.defaults().with(Option.BEND_COST, cost * 80), keyboard())) corners[cost] += line.waypoints.length;
        }
        assertTrue(corners[1] < corners[0], corners[1] + " turns with a high bend cost, " + corners[0] + " with none");
    }

    @Test
    void assignedKeysAreObstaclesUnlessAvoidKeysIsOff() {
        KeyButton source = new KeyButton(1, "S", 190, 130, 10, 10), blocker = new KeyButton(2, "B", 170, 142, 50, 10);
        // The blocker converted to pixels around the centre (213, 120) at scale 2: (170-213)*2 =
        // -86, (142-120)*2 = 44, and its size doubled to 100×20.
        int[] rect = {(170 - 213) * 2, (142 - 120) * 2, 100, 20};
        for (int avoid = 0; avoid < 2; avoid++) {
            ConnectorGeometry line = layout(LayoutSettings.defaults().with(Option.AVOID_KEYS, avoid), List.of(source, blocker)).get(0);
            // With avoid 0 the straight route through the blocker is expected; with 1 the line
            // must go around it.
            assertEquals(avoid == 0, crosses(line.waypoints, rect, true));
        }
    }

    @Test
    void linesCrossOnlyWhenNoCrossingFreeRouteExists() {
        List<ConnectorGeometry> lines = layout(LayoutSettings.defaults(), keyboard());
        for (ConnectorGeometry line : lines) {
            // Only lines flagged useDarkColor may cross others, so those are skipped.
            if (line.useDarkColor) continue;
            for (ConnectorGeometry other : lines) {
                int[] p = other.waypoints;
                for (int i = 2; other != line && i + 1 < p.length; i += 2) {
                    // Each segment of the other line becomes a zero-width or zero-height
                    // rectangle; the closed test then also catches touching.
                    int[] segment = {Math.min(p[i - 2], p[i]), Math.min(p[i - 1], p[i + 1]), Math.abs(p[i] - p[i - 2]), Math.abs(p[i + 1] - p[i - 1])};
                    assertFalse(crosses(line.waypoints, segment, false), line.button.label + " crosses " + other.button.label);
                }
            }
        }
    }

    @Test
    void boxesStayAtLeastTheGapApart() {
        for (int gap : new int[] {0, 20}) {
            List<ConnectorGeometry> lines = layout(LayoutSettings.defaults().with(Option.BOX_GAP, gap), keyboard());
            for (ConnectorGeometry a : lines) {
                for (ConnectorGeometry b : lines) {
                    // A box's final place is its boxPos plus its nudge.
                    int ax = a.boxPos.boxX + a.nudgeX, ay = a.boxPos.boxY + a.nudgeY, bx = b.boxPos.boxX + b.nudgeX, by = b.boxPos.boxY + b.nudgeY;
                    // Boxes must be 2 * gap apart on at least one axis, i.e. gap on each side;
                    // with gap 20 and width 60, ax + 100 <= bx.
                    boolean apart = ax + 60 + gap * 2 <= bx || bx + 60 + gap * 2 <= ax || ay + 24 + gap * 2 <= by || by + 24 + gap * 2 <= ay;
                    assertFalse(a != b && !apart, a.button.label + " and " + b.button.label + " closer than " + gap);
                }
            }
        }
    }
}
