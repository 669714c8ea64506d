package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

/** Stand-in of the game's AbstractWidget. */
public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {
    protected int f_93618_, f_93619_;
    private int x, y;
    private Component message;
    private boolean focused;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        f_93618_ = width;
        f_93619_ = height;
        this.message = message;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Always draws here, whereas the game's skips a hidden widget and updates its hover state
        // first.
        m_87963_(graphics, mouseX, mouseY, partialTick);
    }

    protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    public void m_5716_(double mouseX, double mouseY) {}

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // There is no active or visible check and no click sound here, unlike the game's.
        if (button != 0 || !m_5953_(mouseX, mouseY)) return false;
        m_5716_(mouseX, mouseY);
        return true;
    }

    @Override
    public boolean m_5953_(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    public int m_252754_() { return x; }

    public int m_252907_() { return y; }

    public void m_253211_(int y) { this.y = y; }

    public void m_93674_(int width) { f_93618_ = width; }

    public Component m_6035_() { return message; }

    @Override
    public void m_93692_(boolean focused) { this.focused = focused; }

    @Override
    public boolean m_93696_() { return focused; }
}
