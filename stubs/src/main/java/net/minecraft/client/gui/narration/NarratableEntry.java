package net.minecraft.client.gui.narration;

/** Stand-in of the game's NarratableEntry; the stand-in has no narrator. */
public interface NarratableEntry {
}
