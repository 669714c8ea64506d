/*
 * Immutable pixel offsets from the screen centre; ConnectorLayout fills them with a box's
 * preferred, unpacked position.
 */
package com.example.keybindatlas.connector;

/** Where a key's box sits, in pixels from the screen centre. */
public final class BoxPosition {
    public final int boxX, boxY;

    public BoxPosition(int boxX, int boxY) {
        this.boxX = boxX;
        this.boxY = boxY;
    }
}
