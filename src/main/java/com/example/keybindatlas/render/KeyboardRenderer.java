package com.example.keybindatlas.render;

import com.example.keybindatlas.KeyVisualStyle;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws the atlas in pixels (inside OverlayRenderHelper.pushScaleTransform): buttons, icons,
 * keys, boxes and connector lines. A label that PixelArtIcons knows is drawn as its texture.
 */
public final class KeyboardRenderer {
    private final Font font;

    public KeyboardRenderer(Font font) { this.font = font; }

    public void drawHudButton(GuiGraphics g, int x, int y, int width, int height, String label, boolean hover,
                              boolean primary, float alpha) {
        drawHudButton(g, x, y, width, height, label, hover, primary, alpha, height / 5);
    }

    /** inset is the icon's margin inside the button, in pixels. */
    public void drawHudButton(GuiGraphics g, int x, int y, int width, int height, String label, boolean hover,
                              boolean primary, float alpha, int inset) {
        if (alpha <= 0.001F) return;
        int scale = Math.max(1, height / 14);
        int fill = hover ? KeyVisualStyle.boxHoverFill() : primary ? KeyVisualStyle.keyAssignedFill() : KeyVisualStyle.boxFill();
        OverlayRenderHelper.fillRoundedRect(g, x, y, width, height, scale, OverlayRenderHelper.withAlpha(fill, alpha));
        OverlayRenderHelper.drawRoundedRectOutline(g, x, y, width, height, scale, OverlayRenderHelper.withAlpha(
                hover ? KeyVisualStyle.boxHoverBorder() : KeyVisualStyle.boxBorder(), alpha), Math.max(1, scale / 2));
        int size = Math.min(width, height) - inset * 2;
        drawIcon(g, x + (width - size) / 2, y + (height - size) / 2, size, size, label, KeyVisualStyle.boxText(), alpha);
    }

    /** An unknown label is drawn as text, centred, 0.8 of the height's GUI size. */
    public void drawIcon(GuiGraphics g, int x, int y, int width, int height, String icon, int color, float alpha) {
        if (icon.isEmpty() || alpha <= 0.001F) return;
        ResourceLocation texture = PixelArtIcons.textureFor(icon, width);
        if (texture == null) {
            float textScale = Math.max(1, height) / 10F;
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(x + width / 2F, y + (height - font.f_92710_ * textScale) / 2F + textScale, 0);
            g.m_280168_().m_85841_(textScale, textScale, 1);
            g.m_280137_(font, icon, 0, 0, OverlayRenderHelper.withAlpha(color, alpha));
            g.m_280168_().m_85849_();
            return;
        }
        g.m_280246_((color >> 16 & 0xFF) / 255F, (color >> 8 & 0xFF) / 255F, (color & 0xFF) / 255F, (color >>> 24) / 255F * alpha);
        g.m_280411_(texture, x, y, width, height, 0, 0, 1, 1, 1, 1);
        g.m_280246_(1, 1, 1, 1);
    }

    public void drawActionIcon(GuiGraphics g, int x, int y, int width, int height, String icon, int color, boolean hover,
                               float alpha) {
        if (hover) {
            int pad = Math.max(1, width / 8);
            g.m_280509_(x - pad, y - pad, x + width + pad, y + height + pad,
                    OverlayRenderHelper.withAlpha(KeyVisualStyle.boxHoverFill(), alpha));
        }
        drawIcon(g, x, y, width, height, icon, hover ? 0xFFFFFFFF : color, alpha);
    }
}
