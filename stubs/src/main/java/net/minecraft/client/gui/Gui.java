package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** Stand-in of the game's Gui (HUD): overlay messages are printed and kept. */
public class Gui {
    public Component overlayMessage;

    /**
     * The colour flag and the display timer are ignored here.
     */
    public void m_93063_(Component message, boolean animateColor) {
        overlayMessage = message;
        System.out.println("[overlay] " + message.getString());
    }
}
