package net.minecraft.network.chat;

/** Stand-in of the game's FormattedText: text that can be split into lines. */
public interface FormattedText {
    /**
     * Abstract here; the game's FormattedText builds getString from its visit methods.
     */
    String getString();
}
