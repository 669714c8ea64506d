/*
 * Wraps text to a panel no wider than MAX_WIDTH, and narrower on small screens, then returns the
 * lines with a panel rectangle anchored at (6,30).
 */
package com.example.keybindatlas.render;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Wraps the mode hint text and computes the size of its panel. */
final class ModeHelpLayout {
    static final float TEXT_SCALE = .75f;
    static final int MAX_WIDTH = 180;
    static final int PAD_X = 6, PAD_Y = 4, LINE_GAP = 2;

    record Layout(List<FormattedCharSequence> lines, int x, int y, int width, int height) {
        int[] bounds() { return new int[]{x, y, width, height}; }
    }

    static Layout create(Font font, Component text, int screenWidth) {
        int width = Math.max(1, Math.min(MAX_WIDTH, screenWidth - 12));
        // Wrap width is given in unscaled font units, because the text is drawn at TEXT_SCALE; for
        // example, width 180 gives (180-12)/0.75 = 224.
        int contentWidth = Math.max(1, (int) Math.floor((width - PAD_X * 2) / TEXT_SCALE));
        List<FormattedCharSequence> lines = List.copyOf(font.m_92923_(text, contentWidth));
        int lineWidth = 0;
        for (FormattedCharSequence line : lines) lineWidth = Math.max(lineWidth, font.m_92724_(line));
        // Adds LINE_GAP between lines but not after the last one; empty text gives 0.
        int contentHeight = lines.size() * font.f_92710_ + Math.max(0, lines.size() - 1) * LINE_GAP;
        // The panel shrinks to the widest scaled line plus padding, never exceeding width.
        return new Layout(lines, 6, 30, Math.min(width, (int) Math.ceil(lineWidth * TEXT_SCALE) + PAD_X * 2),
                (int) Math.ceil(contentHeight * TEXT_SCALE) + PAD_Y * 2);
    }
}
