package com.example.keybindatlas.render;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** The atlas, drawn over the game; closing returns to the parent screen, or to the game. */
public class KeyboardScreen extends Screen {
    private final Screen parent;

    public KeyboardScreen() { this(null); }

    public KeyboardScreen(Screen parent) {
        super(Component.m_237115_("key.keybindatlas.open_keyboard"));
        this.parent = parent;
    }

    public boolean isEditingKeybinds() { return false; }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280137_(f_96547_, f_96539_.getString(), f_96543_ / 2, 8, 0xFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() { f_96541_.m_91152_(parent); }

    @Override
    public boolean m_7043_() { return false; }
}
