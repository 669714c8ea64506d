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

    public int m_92852_(FormattedText text) { return m_92895_(text.getString()); }

    public String m_92834_(String text, int maxWidth) {
        int chars = Math.max(0, maxWidth / ADVANCE);
        return text.codePointCount(0, text.length()) <= chars ? text : text.substring(0, text.offsetByCodePoints(0, chars));
    }

    /** Wraps at spaces where it can, at the width otherwise. */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        int max = Math.max(1, maxWidth / ADVANCE);
        for (String paragraph : text.getString().split("\n", -1)) {
            String rest = paragraph;
            while (rest.length() > max) {
                int cut = rest.lastIndexOf(' ', max);
                int end = cut > 0 ? cut : max;
                lines.add(FormattedCharSequence.m_13714_(rest.substring(0, end), Style.f_131099_));
                rest = rest.substring(cut > 0 ? end + 1 : end);
            }
            lines.add(FormattedCharSequence.m_13714_(rest, Style.f_131099_));
        }
        return lines;
    }
}
