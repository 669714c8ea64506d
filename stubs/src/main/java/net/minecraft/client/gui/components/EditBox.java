package net.minecraft.client.gui.components;

import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Stand-in of the game's EditBox: typing replaces the selection, Backspace, Delete and Ctrl+A; a
 * click moves the cursor; text stops at the maximum length.
 */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32, cursorPos, highlightPos, textColor = 0xE0E0E0;
    private boolean bordered = true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94120_() {}

    public String m_94155_() { return value; }

    public void m_94144_(String text) {
        value = text.substring(0, Math.min(text.length(), maxLength));
        m_94196_(value.length());
    }

    /**
     * Text already longer than the new limit is not cut here, unlike the game's.
     */
    public void m_94199_(int length) { maxLength = length; }

    public void m_94182_(boolean bordered) { this.bordered = bordered; }

    public void m_94202_(int color) { textColor = color; }

    public void m_94196_(int position) { highlightPos = cursorPos = Math.max(0, Math.min(value.length(), position)); }

    public void m_94208_(int position) { highlightPos = Math.max(0, Math.min(value.length(), position)); }

    @Override
    public boolean m_5534_(char character, int modifiers) {
        // § is accepted here, whereas the game's box refuses it along with control characters.
        if (!m_93696_() || character < ' ' || character == 127) return false;
        insert(String.valueOf(character));
        return true;
    }

    /** GLFW A 65, backspace 259, delete 261. */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!m_93696_()) return false;
        if (keyCode == 65 && Screen.m_96637_()) {
            m_94196_(value.length());
            highlightPos = 0;
        } else if (keyCode == 259 || keyCode == 261) {
            int other = cursorPos + (keyCode == 259 ? -1 : 1);
            if (cursorPos == highlightPos && other >= 0 && other <= value.length()) highlightPos = other;
            insert("");
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        boolean inside = m_5953_(mouseX, mouseY);
        m_93692_(inside);
        if (inside) m_94196_(font.m_92834_(value, (int) mouseX - m_252754_() - (bordered ? 4 : 0) + Font.ADVANCE / 2).length());
        return inside && button == 0;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_(), y = m_252907_(), textX = bordered ? x + 4 : x, textY = bordered ? y + (f_93619_ - 8) / 2 : y;
        if (bordered) {
            graphics.m_280509_(x - 1, y - 1, x + f_93618_ + 1, y + f_93619_ + 1, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
            graphics.m_280509_(x, y, x + f_93618_, y + f_93619_, 0xFF000000);
        }
        String shown = font.m_92834_(value, f_93618_ - (bordered ? 8 : 0));
        graphics.m_280056_(font, shown, textX, textY, textColor, true);
        int cursorX = textX + Math.min(cursorPos, shown.length()) * Font.ADVANCE;
        if (m_93696_()) graphics.m_280509_(cursorX, textY - 1, cursorX + 1, textY + 9, 0xFFD0D0D0);
    }

    private void insert(String text) {
        int from = Math.min(cursorPos, highlightPos);
        String next = value.substring(0, from) + text + value.substring(Math.max(cursorPos, highlightPos));
        // An insert that overflows is dropped whole here, whereas the game's keeps the part that
        // fits.
        if (next.length() > maxLength) return;
        value = next;
        m_94196_(from + text.length());
    }
}
