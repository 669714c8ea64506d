package com.example.keybindatlas.render;

import java.util.List;
import java.util.Objects;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Which id is hovered since when; its tooltip shows once hovered for DELAY_NANOS. */
public final class HoverTooltipState {
    static final long DELAY_NANOS = 400_000_000L;
    private String id;
    private long since;

    public void update(String hoveredId, int mouseX, int mouseY) {
        if (Objects.equals(hoveredId, id)) return;
        id = hoveredId;
        since = System.nanoTime();
    }

    /**
     * Draws inside OverlayRenderHelper.pushScaleTransform: right of and below the pointer, moved
     * to stay inside the screen.
     */
    public void renderIfReady(GuiGraphics graphics, Font font, int width, int height, int scale, int mouseX, int mouseY,
                              String hoveredId, List<Component> lines) {
        if (hoveredId == null || !hoveredId.equals(id) || System.nanoTime() - since < DELAY_NANOS) return;
        int textWidth = 0;
        for (Component line : lines) textWidth = Math.max(textWidth, font.m_92895_(line.getString()));
        int boxWidth = textWidth + 8, boxHeight = lines.size() * 10 + 6;
        int x = Math.max(0, Math.min(width - boxWidth, mouseX + 10));
        int y = Math.max(0, Math.min(height - boxHeight, mouseY + 12));
        int left = OverlayRenderHelper.scaleX(x, width / 2, scale), top = OverlayRenderHelper.scaleY(y, height / 2, scale);
        graphics.m_280509_(left, top, left + boxWidth * scale, top + boxHeight * scale, 0xF0101318);
        OverlayRenderHelper.drawRectOutline(graphics, left, top, boxWidth * scale, boxHeight * scale, 0xFF4A5260, scale);
        for (int line = 0; line < lines.size(); line++) {
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(left + 4 * scale, top + (4 + line * 10) * scale, 0);
            graphics.m_280168_().m_85841_(scale, scale, 1);
            graphics.m_280056_(font, lines.get(line).getString(), 0, 0, 0xFFFFFFFF, false);
            graphics.m_280168_().m_85849_();
        }
    }
}
