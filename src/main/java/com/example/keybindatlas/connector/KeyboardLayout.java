/*
 * Parses the fixed token rows into KeyButton rectangles at a chosen position and unit size. Each
 * row is walked left to right with a running column in quarter units; gap tokens advance the
 * column without making a key. Row 0 sits at the top and every later row r at r + 0.5 units,
 * leaving half a unit under the function row, which is why HEIGHT is 5.5 + 1 = 6.5.
 */
package com.example.keybindatlas.connector;

import java.util.ArrayList;
import java.util.List;

/** A full US keyboard: function row, main block, navigation block and arrows, numpad. */
public final class KeyboardLayout {
    /**
     * Rows of GLFW key codes, 4 quarters wide unless *quarters is given; _quarters is a gap, ^ a
     * key two rows tall, =Label its label (ASCII codes and F-keys label themselves).
     */
    private static final String[] ROWS = {
        "256=Esc _4 290 291 292 293 _2 294 295 296 297 _2 298 299 300 301 _2 283=PrtSc 281=ScrL 284=Pause",
        "96 49 50 51 52 53 54 55 56 57 48 45 61 259*8=Bksp _2 260=Ins 268=Home 266=PgUp _2 282=Num 331=/ 332=* 333=-",
        "258*6=Tab 81 87 69 82 84 89 85 73 79 80 91 93 92*6 _2 261=Del 269=End 267=PgDn _2 327=7 328=8 329=9 334^=+",
        "280*7=Caps 65 83 68 70 71 72 74 75 76 59 39 257*9=Enter _16 324=4 325=5 326=6",
        "340*9=Shift 90 88 67 86 66 78 77 44 46 47 344*11=Shift _6 265=\u2191 _6 321=1 322=2 323=3 335^=Ent",
        "341*5=Ctrl 343*5=Win 342*5=Alt 32*25=Space 346*5=Alt 347*5=Win 348*5=Menu 345*5=Ctrl _2 263=\u2190 264=\u2193 262=\u2192 _2 320*8=0 330=."
    };
    /** Width and height in key units. */
    public static final float WIDTH = 23, HEIGHT = 6.5F;

    private KeyboardLayout() {}

    /** The keys with one unit = unit GUI units, the keyboard's top left at x, y. */
    public static List<KeyButton> keys(int x, int y, float unit) {
        List<KeyButton> keys = new ArrayList<>();
        for (int row = 0; row < ROWS.length; row++) {
            float column = 0, top = row == 0 ? 0 : row + .5F;
            for (String token : ROWS[row].split(" ")) {
                String[] parts = token.split("=");
                // The ^ marker is dropped before splitting off the size: "334^=+" gives size
                // {"334"}.
                String[] size = parts[0].replace("^", "").split("\\*");
                // Width in quarters comes from *n, from the number after _ for a gap, or else 4:
                // 259*8=Bksp is 8 quarters, two units.
                float quarters = size.length > 1 ? Integer.parseInt(size[1]) : token.startsWith("_") ? Integer.parseInt(size[0].substring(1)) : 4;
                if (!token.startsWith("_")) {
                    int code = Integer.parseInt(size[0]);
                    // Codes from 290 up are labelled F + (code - 289), so 290 is F1; others
                    // without =Label show their code as a character.
                    String label = parts.length > 1 ? parts[1] : code >= 290 ? "F" + (code - 289) : String.valueOf((char) code);
                    int left = x + Math.round(column * unit / 4), keyTop = y + Math.round(top * unit);
                    // The right edge is rounded on its own and one unit taken off: column 8, 8
                    // quarters at unit 10 gives left x + 20 and width 40 - 20 - 1 = 19.
                    keys.add(new KeyButton(code, label, left, keyTop, x + Math.round((column + quarters) * unit / 4) - left - 1,
                            Math.round((top + (token.contains("^") ? 2 : 1)) * unit) + y - keyTop - 1));
                }
                column += quarters;
            }
        }
        return keys;
    }
}
