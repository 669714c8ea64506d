/*
 * Checks the change table's scrolling and thumb drag over eight rows, and how fit shortens text
 * with the test Font.
 */
package com.example.keybindatlas.edit;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;

import net.minecraft.client.gui.Font;

import org.junit.jupiter.api.Test;

class BindingChangeTableTest {
    final Font font = new Font();

    @Test
    void scrollsAndDragsItsThumbWithinTheRows() {
        BindingChangeTable table = new BindingChangeTable();
        table.setChanges(Collections.nCopies(8, new BindingChange("a", "Mod", "A", "K", "L", BindingChange.Kind.REASSIGNED)));
        table.layout(font, 200, 100);
        // Nine notches down stop at offset 4, so extra notches beyond the last row are ignored.
        for (int notch = 0; notch < 9; notch++) table.scroll(-1);
        assertEquals(4, table.scrollOffset());
        // Pressing at the top of the scrollbar jumps to offset 0, and dragging to the body's
        // bottom reaches the maximum of 4 again.
        assertTrue(table.beginDrag(table.scrollbarX(), table.bodyTop()));
        assertEquals(0, table.scrollOffset());
        table.drag(table.bodyTop() + table.bodyHeight());
        assertEquals(4, table.scrollOffset());
    }

    @Test
    void fitCutsWithAnEllipsis() {
        assertEquals("Walk Forwards", BindingChangeTable.fit(font, "Walk Forwards", 60));
        assertEquals("Walk ...", BindingChangeTable.fit(font, "Walk Forwards", 40));
        // At width 10 not even "..." fits, so the ellipsis itself is cut, down to one dot.
        assertEquals(".", BindingChangeTable.fit(font, "Walk Forwards", 10));
    }
}
