/*
 * Tests KeybindSetsPanel on its own: open lays it out, loads the names with nothing selected,
 * toggles it open and draws one frame into an image, with or without animation. The tests check
 * keyboard navigation onto the save-new row, the scroll limits and that clicks do nothing while it
 * animates.
 */
package com.example.keybindatlas.sets;

import static org.junit.jupiter.api.Assertions.*;

import com.example.keybindatlas.render.KeyboardRenderer;

import java.awt.image.BufferedImage;
import java.util.List;

import net.minecraft.client.gui.*;

import org.junit.jupiter.api.Test;

class KeybindSetsPanelTest {
    final Font font = new Font();
    final KeybindSetsPanel panel = new KeybindSetsPanel(font);

    KeybindSetsPanel open(List<String> names, boolean animate) {
        panel.layout(427, 120, 2);
        panel.data(names, "");
        panel.toggle();
        panel.render(new GuiGraphics(new BufferedImage(854, 240, BufferedImage.TYPE_INT_ARGB), 2), new KeyboardRenderer(font), font, 0, 0, animate, 1);
        return panel;
    }

    @Test
    void keyboardNavigationReachesTheSaveNewRow() {
        open(List.of("a", "b"), false);
        // Four Downs (264) move past both set rows to save-new, where Enter (257) gives NEW; Up
        // (265) then returns to b.
        for (int press = 0; press < 4; press++) panel.key(264, 0, 0);
        assertEquals(KeybindSetsPanel.Action.NEW, panel.key(257, 0, 0).action());
        panel.key(265, 0, 0);
        assertEquals(new KeybindSetsPanel.Interaction(KeybindSetsPanel.Action.SELECT, "b"), panel.key(257, 0, 0));
    }

    @Test
    void scrollStopsAtTheLastRow() {
        open(List.of("0", "1", "2", "3", "4", "5", "6", "7", "8", "9"), false);
        // With ten names, scrolling down stops with 6 in the top row, and scrolling back up stops
        // at 0.
        for (int notch = 0; notch < 20; notch++) panel.scroll(150, 40, -1);
        assertEquals("6", panel.click(150, 38, 0).name());
        for (int notch = 0; notch < 20; notch++) panel.scroll(150, 40, 1);
        assertEquals("0", panel.click(150, 38, 0).name());
    }

    @Test
    void clicksAreIgnoredWhileItAnimates() {
        // Drawing with animate on leaves the panel mid-animation, so a click on a row gives NONE.
        open(List.of("a"), true);
        assertEquals(KeybindSetsPanel.Action.NONE, panel.click(150, 38, 0).action());
    }
}
