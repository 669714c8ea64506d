/*
 * Stateless drawing helpers over one Font, all in pixels under the caller's scale transform.
 * Buttons and boxes share one pattern: a rounded fill, an outline at least 1 px thick, then
 * content, with alpha folded into each colour through OverlayRenderHelper.withAlpha. Icons go
 * through PixelArtIcons and fall back to text. Keys convert their own GUI positions to pixels, and
 * connectors are drawn as axis-aligned rectangles between consecutive ConnectorLayout waypoints.
 */
package com.example.keybindatlas.render;

import com.example.keybindatlas.KeyVisualStyle;
import com.example.keybindatlas.box.BoxTextLayout;
import com.example.keybindatlas.box.BoxTextRow;
import com.example.keybindatlas.connector.KeyButton;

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
        // The default inset is a fifth of the height: a 40 px button leaves 8 px around its icon.
        drawHudButton(g, x, y, width, height, label, hover, primary, alpha, height / 5);
    }

    /** inset is the icon's margin inside the button, in pixels. */
    public void drawHudButton(GuiGraphics g, int x, int y, int width, int height, String label, boolean hover,
                              boolean primary, float alpha, int inset) {
        // Near-zero alpha draws nothing at all.
        if (alpha <= 0.001F) return;
        // Corner and outline size follow the button: 42 px high gives 3 and a 1 px outline; under
        // 28 px gives 1.
        int scale = Math.max(1, height / 14);
        // Hover takes precedence over primary.
        int fill = hover ? KeyVisualStyle.boxHoverFill() : primary ? KeyVisualStyle.keyAssignedFill() : KeyVisualStyle.boxFill();
        OverlayRenderHelper.fillRoundedRect(g, x, y, width, height, scale, OverlayRenderHelper.withAlpha(fill, alpha));
        OverlayRenderHelper.drawRoundedRectOutline(g, x, y, width, height, scale, OverlayRenderHelper.withAlpha(
                hover ? KeyVisualStyle.boxHoverBorder() : KeyVisualStyle.boxBorder(), alpha), Math.max(1, scale / 2));
        // A square icon of the shorter side less twice the inset, centred: a 60 by 40 button with
        // inset 8 gets 24 px at x + 18, y + 8.
        int size = Math.min(width, height) - inset * 2;
        drawIcon(g, x + (width - size) / 2, y + (height - size) / 2, size, size, label, KeyVisualStyle.boxText(), alpha);
    }

    /** An unknown label is drawn as text, centred, 0.8 of the height's GUI size. */
    public void drawIcon(GuiGraphics g, int x, int y, int width, int height, String icon, int color, float alpha) {
        if (icon.isEmpty() || alpha <= 0.001F) return;
        // The texture is looked up at the target width; null means the label has none.
        ResourceLocation texture = PixelArtIcons.textureFor(icon, width);
        if (texture == null) {
            // Text scale is height / 10, at least 0.1.
            float textScale = Math.max(1, height) / 10F;
            g.m_280168_().m_85836_();
            // Translates to the horizontal centre and centres the scaled font height vertically,
            // one scaled unit lower, before scaling.
            g.m_280168_().m_252880_(x + width / 2F, y + (height - font.f_92710_ * textScale) / 2F + textScale, 0);
            g.m_280168_().m_85841_(textScale, textScale, 1);
            g.m_280137_(font, icon, 0, 0, OverlayRenderHelper.withAlpha(color, alpha));
            g.m_280168_().m_85849_();
            return;
        }
        // The ARGB colour is split into 0..1 channels, with its alpha multiplied by alpha, for the
        // texture draw, and reset to 1, 1, 1, 1 afterwards.
        g.m_280246_((color >> 16 & 0xFF) / 255F, (color >> 8 & 0xFF) / 255F, (color & 0xFF) / 255F, (color >>> 24) / 255F * alpha);
        g.m_280411_(texture, x, y, width, height, 0, 0, 1, 1, 1, 1);
        g.m_280246_(1, 1, 1, 1);
    }

    public void drawActionIcon(GuiGraphics g, int x, int y, int width, int height, String icon, int color, boolean hover,
                               float alpha) {
        if (hover) {
            // The hover backdrop reaches width / 8, at least 1 px, beyond the icon on every side.
            int pad = Math.max(1, width / 8);
            g.m_280509_(x - pad, y - pad, x + width + pad, y + height + pad,
                    OverlayRenderHelper.withAlpha(KeyVisualStyle.boxHoverFill(), alpha));
        }
        // Hovered icons draw in opaque white instead of color.
        drawIcon(g, x, y, width, height, icon, hover ? 0xFFFFFFFF : color, alpha);
    }

    /** A key at GUI position, drawn in pixels around the centre cx, cy. */
    public void drawKey(GuiGraphics g, KeyButton key, boolean assigned, int cx, int cy, int scale) {
        int x = OverlayRenderHelper.scaleX(key.x, cx, scale), y = OverlayRenderHelper.scaleY(key.y, cy, scale);
        OverlayRenderHelper.fillRoundedRect(g, x, y, key.width * scale, key.height * scale, scale,
                assigned ? KeyVisualStyle.keyAssignedFill() : KeyVisualStyle.keyFill());
        // Label scale is half the pixel scale, shrunk further if the label would not fit with 1 px
        // each side: at scale 2, a 38 px key and a label measuring 48 give min(1, 36 / 48) = 0.75.
        float textScale = Math.min(0.5F * scale, (key.width * scale - 2F) / Math.max(1, font.m_92895_(key.label)));
        g.m_280168_().m_85836_();
        // 8 * textScale is taken as the glyph height for vertical centring; x is the key centre,
        // and the label is drawn from minus half its measure.
        g.m_280168_().m_252880_(x + key.width * scale / 2F, y + (key.height * scale - 8 * textScale) / 2, 0);
        g.m_280168_().m_85841_(textScale, textScale, 1);
        g.m_280056_(font, key.label, -font.m_92895_(key.label) / 2, 0, KeyVisualStyle.keyText(), false);
        g.m_280168_().m_85849_();
    }

    /** Rows of text, right-aligned text and separators; a row's modifier is drawn before its text. */
    public void drawBox(GuiGraphics g, BoxTextLayout layout, int x, int y, float alpha, int scale) {
        int width = layout.dimensions.width, height = layout.dimensions.height;
        OverlayRenderHelper.fillRoundedRect(g, x, y, width, height, scale, OverlayRenderHelper.withAlpha(KeyVisualStyle.boxFill(), alpha));
        OverlayRenderHelper.drawRoundedRectOutline(g, x, y, width, height, scale, OverlayRenderHelper.withAlpha(KeyVisualStyle.boxBorder(), alpha), Math.max(1, scale / 2));
        int pad = 3 * scale;
        for (BoxTextRow row : layout.rows) {
            // Each row's right edge leaves room for its controls strip.
            int right = x + width - pad - layout.controlsWidthFor(row, scale);
            if (row.kind == BoxTextRow.Kind.SEPARATOR) { g.m_280509_(x + pad, y + row.yOffset, right, y + row.yOffset + row.height, OverlayRenderHelper.withAlpha(row.color, alpha)); continue; }
            // Right-aligned rows start their scaled measure left of the right edge; others start
            // at the left pad.
            int left = row.kind == BoxTextRow.Kind.RIGHT_TEXT ? right - Math.round(font.m_92895_(row.text) * row.scale) : x + pad;
            // The modifier goes first at its own scale and colour and pushes the text right by its
            // width.
            if (row.modifier != null) { text(g, row.modifier.text(), left, y + row.yOffset, row.modifier.scale(), OverlayRenderHelper.withAlpha(row.modifier.color(), alpha)); left += Math.round(row.modifier.width()); }
            text(g, row.text, left, y + row.yOffset, row.scale, OverlayRenderHelper.withAlpha(row.color, alpha));
        }
    }

    /** Straight runs between the waypoints, 1 GUI unit wide. */
    public void drawConnector(GuiGraphics g, int[] waypoints, int color, float alpha, int scale) {
        // half is at least 1 px: scale 3 gives 1, so a run is 2 px thick.
        int half = Math.max(1, scale / 2);
        // Pairs (i - 2, i - 1) and (i, i + 1) form each segment; fewer than two points draw
        // nothing.
        for (int i = 2; i + 1 < waypoints.length; i += 2) {
            // Segments are axis-aligned, so the rectangle between both ends' min and max is the
            // line, widened by half on each side.
            int x1 = Math.min(waypoints[i - 2], waypoints[i]), x2 = Math.max(waypoints[i - 2], waypoints[i]), y1 = Math.min(waypoints[i - 1], waypoints[i + 1]), y2 = Math.max(waypoints[i - 1], waypoints[i + 1]);
            g.m_280509_(x1 - half, y1 - half, x2 + half, y2 + half, OverlayRenderHelper.withAlpha(color, alpha));
        }
    }

    /**
     * Translating before scaling keeps x and y in unscaled pixels while the glyphs grow by scale.
     */
    private void text(GuiGraphics g, String text, int x, int y, float scale, int color) {
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x, y, 0);
        g.m_280168_().m_85841_(scale, scale, 1);
        g.m_280056_(font, text, 0, 0, color, false);
        g.m_280168_().m_85849_();
    }
}
