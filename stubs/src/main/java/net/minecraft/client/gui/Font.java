package net.minecraft.client.gui;

import java.util.*;

import net.minecraft.network.chat.*;
import net.minecraft.util.FormattedCharSequence;

/** Stand-in of the game's Font: fixed-width glyphs, 6 wide, lines 9 high. */
public class Font {
    public static final int ADVANCE = 6;
    public final int f_92710_ = 9;

    public int m_92895_(String text) { return text == null ? 0 : text.codePointCount(0, text.length()) * ADVANCE; }

    public int m_92724_(FormattedCharSequence text) {
        int[] count = {0};
        text.m_13731_((position, style, codePoint) -> ++count[0] > 0);
        return count[0] * ADVANCE;
    }

    public String m_92834_(String text, int maxWidth) {
        int chars = Math.max(0, maxWidth / ADVANCE);
        return text.codePointCount(0, text.length()) <= chars ? text : text.substring(0, text.offsetByCodePoints(0, chars));
    }

    /** Wraps at spaces where it can, at the width otherwise. */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        int max = Math.max(1, maxWidth / ADVANCE), cut;
        // Unlike the game's Font, a newline gives no line break here, and every line is drawn in
        // the empty style rather than the text's own.
        for (String rest = text.getString(); !rest.isEmpty(); rest = rest.substring(Math.min(rest.length(), cut + 1)).stripLeading()) {
            cut = rest.length() <= max ? rest.length() : rest.lastIndexOf(' ', max) > 0 ? rest.lastIndexOf(' ', max) : max;
            lines.add(FormattedCharSequence.m_13714_(rest.substring(0, cut), Style.f_131099_));
        }
        return lines;
    }
}
