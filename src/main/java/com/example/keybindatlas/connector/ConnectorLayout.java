/*
 * Lays out every key's box and connector in two passes. layout sorts keys into four lanes by where
 * their centre falls on the keyboard, splits each lane into as many parallel rows as its boxes
 * need, and packs each row as near its keys as the gap allows. route then marks boxes and,
 * optionally, keys on a cell grid and runs a Dijkstra search per key, shortest expected line
 * first. Each finished path's cells are counted, so later searches pay for crossing or running
 * alongside it. Results keep the order of the boxes map's keys.
 */
package com.example.keybindatlas.connector;

import com.example.keybindatlas.box.BoxDimensions;
import com.example.keybindatlas.layout.LayoutSettings;
import com.example.keybindatlas.layout.LayoutSettings.Option;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.stream.IntStream;

/**
 * Places each key's box in a lane above, below or beside the keyboard, then routes its line on a
 * grid of CELL GUI units by least cost: a step, a bend, a crossing, running beside another line.
 * Input in GUI units, box sizes and output in pixels from the screen centre.
 */
public final class ConnectorLayout {
    /**
     * CELL is the routing grid's cell size in GUI units, MARGIN the distance kept from the screen
     * edges, TOP the least y a side lane may start at.
     */
    static final int CELL = 3, MARGIN = 4, TOP = 26;
    /**
     * Direction offsets indexed 0 right, 1 down, 2 left, 3 up; the reverse of direction d is (d +
     * 2) % 4.
     */
    private static final int[] DX = {1, 0, -1, 0}, DY = {0, 1, 0, -1};

    private ConnectorLayout() {}

    /** bounds is the keyboard's x, y, width, height. */
    public static List<ConnectorGeometry> layout(int[] bounds, Map<KeyButton, BoxDimensions> boxes, LayoutSettings settings,
                                                 int width, int height, int scale) {
        List<KeyButton> keys = new ArrayList<>(boxes.keySet());
        int n = keys.size(), gap = settings.get(Option.BOX_GAP);
        int[] w = new int[n], h = new int[n], x = new int[n], y = new int[n], px = new int[n], py = new int[n];
        List<List<Integer>> lanes = List.of(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        for (int i = 0; i < n; i++) {
            KeyButton key = keys.get(i);
            BoxDimensions box = boxes.get(key);
            // Ceiling division turns pixel sizes into GUI units: a 50 px box at scale 3 takes 17
            // units.
            w[i] = -Math.floorDiv(-box.width, scale);
            h[i] = -Math.floorDiv(-box.height, scale);
            // Fraction of the keyboard's width at the key's centre, 0 at the left edge and 1 at
            // the right.
            float across = (key.x + key.width / 2F - bounds[0]) / bounds[2];
            boolean upper = key.y + key.height / 2F < bounds[1] + bounds[3] / 2F;
            // Lane 3 (right) takes centres past 83% across; lane 2 (left) takes those before 7%
            // that also start below the top third; the rest go to lane 0 (above) when their centre
            // is in the upper half, else lane 1 (below). The right test is checked first.
            lanes.get(across > .83F ? 3 : across < .07F && key.y > bounds[1] + bounds[3] / 3 ? 2 : upper ? 0 : 1).add(i);
        }
        for (int lane = 0; lane < 4; lane++) {
            boolean across = lane < 2;
            List<Integer> members = lanes.get(lane);
            // Above and below lanes order by key x, side lanes by key y, so packing keeps boxes in
            // key order.
            members.sort(Comparator.comparingInt(i -> across ? keys.get(i).x : keys.get(i).y));
            // Side lanes keep to the keyboard's height, so they stay a gap from the lanes above and below.
            int start = across ? MARGIN : Math.max(TOP, bounds[1] - settings.get(Option.TOP_GAP) + gap);
            // A side lane ends a gap short of the bottom gap, mirroring its start; above and below
            // lanes run MARGIN from each screen edge.
            int end = across ? width - MARGIN : Math.min(height - MARGIN, bounds[1] + bounds[3] + settings.get(Option.BOTTOM_GAP) - gap);
            int offset = 0, total = 0;
            // total is the length the lane's boxes need along it, each counting its size plus one
            // gap.
            for (int i : members) total += (across ? w : h)[i] + gap;
            // Rows take every rows-th box, so each row spans the keyboard and boxes stay near their keys.
            int rows = Math.max(1, -Math.floorDiv(-total, Math.max(1, end - start)));
            for (int row = 0; row < rows; row++) {
                List<Integer> chosen = new ArrayList<>();
                // With 3 rows, row 0 takes members 0, 3, 6, row 1 takes 1, 4, 7, and so on.
                for (int k = row; k < members.size(); k += rows) chosen.add(members.get(k));
                int[] pref = new int[chosen.size()], size = new int[chosen.size()];
                int depth = 0;
                for (int k = 0; k < chosen.size(); k++) {
                    int i = chosen.get(k);
                    KeyButton key = keys.get(i);
                    size[k] = across ? w[i] : h[i];
                    // The preferred start centres the box on its key along the lane.
                    pref[k] = (across ? key.x + key.width / 2 : key.y + key.height / 2) - size[k] / 2;
                    // depth is the row's thickness away from the keyboard, by which the next row
                    // moves out.
                    depth = Math.max(depth, across ? h[i] : w[i]);
                }
                int[] at = pack(pref, size, gap, start, end);
                for (int k = 0; k < chosen.size(); k++) {
                    // Above and left lanes subtract the box's own size so its near edge sits at
                    // the gap; offset pushes each later row further out.
                    int i = chosen.get(k), line = switch (lane) {
                        case 0 -> bounds[1] - settings.get(Option.TOP_GAP) - offset - h[i];
                        case 1 -> bounds[1] + bounds[3] + settings.get(Option.BOTTOM_GAP) + offset;
                        case 2 -> bounds[0] - settings.get(Option.SIDE_GAP) - offset - w[i];
                        default -> bounds[0] + bounds[2] + settings.get(Option.SIDE_GAP) + offset;
                    };
                    x[i] = across ? at[k] : line;
                    y[i] = across ? line : at[k];
                    // px, py keep the position before packing; x, y is where the box went.
                    px[i] = across ? pref[k] : x[i];
                    py[i] = across ? y[i] : pref[k];
                }
                offset += depth + gap;
            }
        }
        return route(keys, x, y, w, h, px, py, settings, width, height, scale);
    }

    /** Positions as near pref as the gap allows, kept within start..end where they fit. */
    static int[] pack(int[] pref, int[] size, int gap, int start, int end) {
        int[] at = new int[pref.length];
        // Forward pass: each position is at least its preference and at least one gap past the
        // previous box's end, the first at least start.
        for (int i = 0; i < at.length; i++) at[i] = Math.max(i == 0 ? start : at[i - 1] + size[i - 1] + gap, pref[i]);
        // Backward pass: the last box ends by end, each other ends a gap before the next, then all
        // are floored at start. For pref 90, 95, size 8, gap 2, end 100, the forward pass gives
        // 90, 100 and this pass 82, 92.
        for (int i = at.length - 1; i >= 0; i--) at[i] = Math.max(start, Math.min(at[i], i == at.length - 1 ? end - size[i] : at[i + 1] - gap - size[i]));
        return at;
    }

    private static List<ConnectorGeometry> route(List<KeyButton> keys, int[] x, int[] y, int[] w, int[] h, int[] px, int[] py,
                                                 LayoutSettings settings, int width, int height, int scale) {
        // Cells cover the screen in CELL-unit squares, with one extra row and column for the far
        // edge.
        int cols = width / CELL + 1, rows = height / CELL + 1, n = keys.size();
        // Per cell: the box (index + 1) and the assigned key (index + 1) over it, and how many lines run through it.
        int[] box = new int[cols * rows], key = new int[cols * rows], lines = new int[cols * rows], start = new int[n];
        for (int i = 0; i < n; i++) {
            KeyButton k = keys.get(i);
            // Each line's first cell counts as taken from the outset, so no other line runs through it.
            start[i] = Math.min(rows - 1, (k.y + k.height / 2) / CELL) * cols + Math.min(cols - 1, (k.x + k.width / 2) / CELL);
            lines[start[i]]++;
            mark(box, i + 1, x[i], y[i], w[i], h[i], cols, rows);
            // Keys are marked only with AVOID_KEYS; otherwise key stays all zero and never blocks.
            if (settings.enabled(Option.AVOID_KEYS)) mark(key, i + 1, k.x, k.y, k.width, k.height, cols, rows);
        }
        ConnectorGeometry[] result = new ConnectorGeometry[n];
        // Keys are routed by the Manhattan distance between key and box top-left corners, shortest
        // first, so short lines take their cells before long ones.
        IntStream.range(0, n).boxed().sorted(Comparator.comparingInt(i -> Math.abs(keys.get(i).x - x[i]) + Math.abs(keys.get(i).y - y[i]))).forEach(i -> {
            KeyButton k = keys.get(i);
            // attempts 0 and 1 are strict, 2 and 3 allow crossings; even attempts block other
            // keys, odd ones pass an all-zero key grid. Without AVOID_CROSSINGS the search starts
            // at 2.
            int attempt = settings.enabled(Option.AVOID_CROSSINGS) ? 0 : 2;
            // Crossing-free first when asked, then crossings at their cost; a key walled in by other keys goes over them.
            int[] path = null;
            for (; path == null && attempt < 4; attempt++) path = search(start[i], i + 1, box, attempt % 2 == 0 ? key : new int[key.length], lines, cols, settings, attempt < 2);
            // With no route at all the line is only the key's own cell.
            if (path == null) path = new int[] {start[i]};
            List<Integer> points = new ArrayList<>();
            for (int step = 0; step < path.length; step++) {
                // The first cell was counted when start was set, so only later cells are added;
                // each counted cell raises crossing and separation costs for later searches.
                if (step > 0) lines[path[step]]++;
                // Only the ends and the bends, where the index step changes, become waypoints;
                // path[step + 1] is read only when step is not the last.
                if (step == 0 || step == path.length - 1 || path[step] - path[step - 1] != path[step + 1] - path[step]) {
                    // Cell centre in GUI units, moved to a centre origin, then to pixels: with
                    // CELL 3, width 300 and scale 2, column 10 gives (30 + 1 - 150) * 2 = -238.
                    points.add((path[step] % cols * CELL + CELL / 2 - width / 2) * scale);
                    points.add((path[step] / cols * CELL + CELL / 2 - height / 2) * scale);
                }
            }
            // After the loop attempt is one past the search that succeeded, so attempt > 2 means
            // attempt 2 or 3, the ones allowing crossings, found the route, or none did.
            result[i] = new ConnectorGeometry(k, new BoxPosition((px[i] - width / 2) * scale, (py[i] - height / 2) * scale), (x[i] - px[i]) * scale,
                    (y[i] - py[i]) * scale, points.stream().mapToInt(Integer::intValue).toArray(), attempt > 2 && settings.enabled(Option.AVOID_CROSSINGS));
        });
        return List.of(result);
    }

    private static void mark(int[] grid, int owner, int x, int y, int w, int h, int cols, int rows) {
        // Covers every cell the rectangle x..x+w-1, y..y+h-1 touches, clipped to the grid; a later
        // owner overwrites an earlier one.
        for (int cy = Math.max(0, y / CELL); cy <= Math.min(rows - 1, (y + h - 1) / CELL); cy++) {
            for (int cx = Math.max(0, x / CELL); cx <= Math.min(cols - 1, (x + w - 1) / CELL); cx++) grid[cy * cols + cx] = owner;
        }
    }

    /** Least-cost cells from the key's centre into its own box; with strict, through no other line. */
    private static int[] search(int from, int owner, int[] box, int[] key, int[] lines, int cols, LayoutSettings settings, boolean strict) {
        // A state is cell * 4 plus the direction of the step into it, so bends can be costed; cost
        // and previous are indexed by state.
        int[] cost = new int[box.length * 4], previous = new int[box.length * 4];
        Arrays.fill(cost, Integer.MAX_VALUE);
        PriorityQueue<long[]> open = new PriorityQueue<>(Comparator.comparingLong(entry -> entry[0]));
        // The start cell is seeded in all four directions at cost 0, with previous -1 ending the
        // path rebuild.
        for (int dir = 0; dir < 4; dir++) {
            cost[from * 4 + dir] = 0;
            previous[from * 4 + dir] = -1;
            open.add(new long[] {0, from * 4 + dir});
        }
        while (!open.isEmpty()) {
            long[] entry = open.poll();
            int state = (int) entry[1], cell = state / 4, dir = state % 4;
            // Queue entries whose cost is stale are skipped instead of removed.
            if (entry[0] > cost[state]) continue;
            // The first settled state inside the owner's box is the cheapest; the path is rebuilt
            // from previous back to the start.
            if (box[cell] == owner) {
                List<Integer> path = new ArrayList<>();
                for (int at = state; at >= 0; at = previous[at]) path.add(0, at / 4);
                return path.stream().mapToInt(Integer::intValue).toArray();
            }
            for (int next = 0; next < 4; next++) {
                int nx = cell % cols + DX[next], ny = cell / cols + DY[next], target = ny * cols + nx, step = 10;
                // No U-turns and no leaving the grid; target >= box.length catches the row past
                // the last.
                if (next == (dir + 2) % 4 || nx < 0 || ny < 0 || nx >= cols || target >= box.length) continue;
                // Other boxes always block, other keys block when the key grid is marked, and in
                // strict mode any cell already carrying a line blocks.
                if (box[target] != 0 && box[target] != owner || key[target] != 0 && key[target] != owner || strict && lines[target] > 0) continue;
                // A step costs 10, plus BEND_COST on a turn, never charged on the first step from
                // the start, plus CROSSING_COST into a cell that already has a line.
                step += (next != dir && cell != from ? settings.get(Option.BEND_COST) : 0) + (lines[target] > 0 ? settings.get(Option.CROSSING_COST) : 0);
                // Each neighbour of the target that carries a line adds LINE_SEPARATION, pushing
                // lines apart.
                for (int side = 0; side < 4; side++) {
                    int sx = nx + DX[side], sy = ny + DY[side];
                    if (sx >= 0 && sy >= 0 && sx < cols && sy * cols + sx < box.length && lines[sy * cols + sx] > 0) step += settings.get(Option.LINE_SEPARATION);
                }
                if (cost[state] + step < cost[target * 4 + next]) {
                    cost[target * 4 + next] = cost[state] + step;
                    previous[target * 4 + next] = state;
                    open.add(new long[] {cost[target * 4 + next], target * 4 + next});
                }
            }
        }
        // null when the box cannot be reached under these blocks, so route moves to its next
        // attempt.
        return null;
    }
}
