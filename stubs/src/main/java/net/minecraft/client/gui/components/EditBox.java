package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * Stand-in of the game's EditBox: typing replaces the selection, Backspace, Delete, arrows (with
 * Shift to select), Home, End and Ctrl+A; a click moves the cursor; the text is cut at the maximum
 * length.
 */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    private int highlightPos;
    private int frame;
    private boolean bordered = true;
    private int textColor = 0xE0E0E0;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94120_() {
        frame++;
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    public String m_94155_() {
        return value;
    }

    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        m_94201_();
        m_94208_(cursorPos);
        changed();
    }

    public void m_94199_(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            changed();
        }
    }

    public void m_94182_(boolean bordered) {
        this.bordered = bordered;
    }

    public void m_94202_(int color) {
        textColor = color;
    }

    public int m_94207_() {
        return cursorPos;
    }

    public void m_94196_(int position) {
        cursorPos = Math.max(0, Math.min(value.length(), position));
        highlightPos = cursorPos;
    }

    public void m_94201_() {
        m_94196_(value.length());
    }

    public void m_94208_(int position) {
        highlightPos = Math.max(0, Math.min(value.length(), position));
    }

    @Override
    public boolean m_5534_(char character, int modifiers) {
        if (!m_93696_() || character < ' ' || character == 127 || character == '\u00a7') return false;
        insert(String.valueOf(character));
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!m_93696_()) return false;
        boolean shift = Screen.m_96638_();
        int target = switch (keyCode) {
            case GLFW.GLFW_KEY_LEFT -> cursorPos - 1;
            case GLFW.GLFW_KEY_RIGHT -> cursorPos + 1;
            case GLFW.GLFW_KEY_HOME -> 0;
            case GLFW.GLFW_KEY_END -> value.length();
            default -> -2;
        };
        if (target != -2) {
            int anchor = highlightPos;
            m_94196_(target);
            if (shift) highlightPos = anchor;
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_A && Screen.m_96637_()) {
            m_94201_();
            highlightPos = 0;
        } else if (keyCode == GLFW.GLFW_KEY_BACKSPACE || keyCode == GLFW.GLFW_KEY_DELETE) {
            if (cursorPos == highlightPos) {
                int other = cursorPos + (keyCode == GLFW.GLFW_KEY_BACKSPACE ? -1 : 1);
                if (other < 0 || other > value.length()) return true;
                highlightPos = other;
            }
            insert("");
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        boolean inside = f_93624_ && mouseX >= m_252754_() && mouseX < m_252754_() + f_93618_
                && mouseY >= m_252907_() && mouseY < m_252907_() + f_93619_;
        m_93692_(inside);
        if (!inside || button != 0) return false;
        int offset = (int) mouseX - m_252754_() - (bordered ? 4 : 0);
        m_94196_(font.m_92834_(value, offset + Font.ADVANCE / 2).length());
        return true;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_(), y = m_252907_();
        if (bordered) {
            graphics.m_280509_(x - 1, y - 1, x + f_93618_ + 1, y + f_93619_ + 1, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
            graphics.m_280509_(x, y, x + f_93618_, y + f_93619_, 0xFF000000);
        }
        int textX = bordered ? x + 4 : x;
        int textY = bordered ? y + (f_93619_ - 8) / 2 : y;
        String shown = font.m_92834_(value, f_93618_ - (bordered ? 8 : 0));
        graphics.m_280056_(font, shown, textX, textY, textColor, true);
        if (highlightPos != cursorPos) {
            int from = Math.min(Math.min(cursorPos, highlightPos), shown.length());
            int to = Math.min(Math.max(cursorPos, highlightPos), shown.length());
            graphics.m_280509_(textX + font.m_92895_(shown.substring(0, from)), textY - 1,
                    textX + font.m_92895_(shown.substring(0, to)), textY + font.f_92710_, 0x800000FF);
        }
        if (m_93696_() && frame / 6 % 2 == 0) {
            int cursorX = textX + font.m_92895_(shown.substring(0, Math.min(cursorPos, shown.length())));
            graphics.m_280509_(cursorX, textY - 1, cursorX + 1, textY + font.f_92710_, 0xFFD0D0D0);
        }
    }

    private void insert(String text) {
        int from = Math.min(cursorPos, highlightPos);
        int to = Math.max(cursorPos, highlightPos);
        String next = value.substring(0, from) + text + value.substring(to);
        if (next.length() > maxLength) return;
        value = next;
        m_94196_(from + text.length());
        changed();
    }

    private void changed() {
        if (responder != null) responder.accept(value);
    }
}
