/*
 * Gates a tooltip behind a hover delay. update is called with the currently hovered id and
 * restarts the clock only when that id changes, null included. renderIfReady draws only for that
 * same id once DELAY_NANOS have passed since it started.
 */
package com.example.keybindatlas.render;

import java.util.List;
import java.util.Objects;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Which id is hovered since when; its tooltip shows once hovered for DELAY_NANOS. */
public final class HoverTooltipState {
    /**
     * 400 ms in nanoseconds, compared against System.nanoTime differences.
     */
    static final long DELAY_NANOS = 400_000_000L;
    private String id;
    private long since;

    public void update(String hoveredId, int mouseX, int mouseY) {
        if (Objects.equals(hoveredId, id)) return;
        id = hoveredId;
        since = System.nanoTime();
    }

    /** Called inside OverlayRenderHelper.pushScaleTransform; draws in GUI units below the pointer, kept inside the screen. */
    public void renderIfReady(GuiGraphics graphics, Font font, int width, int height, int scale, int mouseX, int mouseY,
                              String hoveredId, List<Component> lines) {
        if (hoveredId == null || !hoveredId.equals(id) || System.nanoTime() - since < DELAY_NANOS) return;
        // The box is as wide as the widest line; with no lines it is 0.
        int textWidth = lines.stream().mapToInt(line -> font.m_92895_(line.getString())).max().orElse(0);
        // Placed 10 right and 12 below the pointer, clamped inside the screen: with width 320,
        // text 100 wide and mouseX 250, x is min(212, 260) = 212.
        int x = Math.max(0, Math.min(width - textWidth - 8, mouseX + 10)), y = Math.max(0, Math.min(height - lines.size() * 10 - 6, mouseY + 12));
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_85841_(scale, scale, 1);
        graphics.m_280168_().m_252880_(-width / 2F, -height / 2F, 0);
        // Each line takes 10 units, with 4 units of padding around the text.
        graphics.m_280509_(x, y, x + textWidth + 8, y + lines.size() * 10 + 6, 0xF0101318);
        for (int line = 0; line < lines.size(); line++) graphics.m_280056_(font, lines.get(line).getString(), x + 4, y + 4 + line * 10, 0xFFFFFFFF, false);
        graphics.m_280168_().m_85849_();
    }
}
