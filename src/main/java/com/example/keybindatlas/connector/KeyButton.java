/*
 * Immutable key: the code and label parsed by KeyboardLayout and its rectangle, already one unit
 * short of the next key so keys show a gap.
 */
package com.example.keybindatlas.connector;

/** One key of the drawn keyboard, in GUI units. */
public final class KeyButton {
    public final int glfwKey;
    public final String label;
    public final int x, y, width, height;

    public KeyButton(int glfwKey, String label, int x, int y, int width, int height) {
        this.glfwKey = glfwKey;
        this.label = label;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
