package net.minecraft.util;

import net.minecraft.network.chat.Style;

/** Stand-in of the game's FormattedCharSink. */
@FunctionalInterface
public interface FormattedCharSink {
    boolean m_6411_(int position, Style style, int codePoint);
}
