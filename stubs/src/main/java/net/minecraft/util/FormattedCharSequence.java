package net.minecraft.util;

import net.minecraft.network.chat.Style;

/** Stand-in of the game's FormattedCharSequence. */
@FunctionalInterface
public interface FormattedCharSequence {
    boolean m_13731_(FormattedCharSink sink);

    static FormattedCharSequence m_13714_(String text, Style style) {
        return sink -> {
            for (int index = 0; index < text.length(); index++) {
                // Feeds one char at a time, so a surrogate pair arrives as two halves; the game
                // passes whole code points.
                if (!sink.m_6411_(index, style, text.charAt(index))) return false;
            }
            return true;
        };
    }
}
