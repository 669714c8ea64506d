package net.minecraft.client.gui.screens.controls;

import net.minecraft.client.Options;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Stand-in of the game's Controls screen: a first row button and Done. */
public class ControlsScreen extends Screen {
    private final Screen lastScreen;

    public ControlsScreen(Screen lastScreen, Options options) {
        super(Component.m_237115_("controls.title"));
        this.lastScreen = lastScreen;
    }

    @Override
    protected void m_7856_() {
        int left = f_96543_ / 2 - 155, top = f_96544_ / 6 - 12;
        // The Key Binds button does nothing here, unlike the game's Controls screen, where it
        // opens the key binds screen.
        m_142416_(Button.m_253074_(Component.m_237115_("controls.keybinds"), button -> {}).m_252987_(left + 160, top, 150, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), button -> m_7379_()).m_252987_(f_96543_ / 2 - 100, top + 72, 200, 20).m_253136_());
    }

    @Override
    public void m_7379_() { f_96541_.m_91152_(lastScreen); }
}
