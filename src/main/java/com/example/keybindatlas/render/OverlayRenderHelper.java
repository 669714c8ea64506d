/*
 * Helpers for drawing the atlas's panels in pixels: pushScaleTransform sets a pose where one unit
 * is one pixel from the screen centre, and scaleX and scaleY turn GUI positions into that space.
 * The rest fill and outline rectangles and adjust ARGB colours, all through plain filled
 * rectangles.
 */
package com.example.keybindatlas.render;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Pixel-precise drawing for the atlas's panels. Inside pushScaleTransform one unit is one pixel,
 * measured from the screen centre; scaleX and scaleY turn GUI coordinates into those pixels.
 */
public final class OverlayRenderHelper {
    private OverlayRenderHelper() {}

    /**
     * With centre 200 and scale 2, GUI x 250 becomes pixel 100; pushScaleTransform undoes this.
     */
    public static int scaleX(int x, int centerX, int scale) { return (x - centerX) * scale; }

    public static int scaleY(int y, int centerY, int scale) { return (y - centerY) * scale; }

    /** Pushes a pose; the caller pops it. */
    public static void pushScaleTransform(GuiGraphics graphics, int centerX, int centerY, int scale) {
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(centerX, centerY, 0);
        // Translating to the centre then scaling by 1 / scale makes the calls above map back to
        // GUI positions.
        graphics.m_280168_().m_85841_(1F / scale, 1F / scale, 1);
    }

    /** Multiplies the colour's own alpha by alpha, clamped to 0..1. */
    public static int withAlpha(int argb, float alpha) {
        // With colour alpha 0x80 and alpha 0.5, the result's alpha is round(128 * 0.5) = 64, or
        // 0x40.
        int a = Math.round((argb >>> 24) * Math.max(0, Math.min(1, alpha)));
        return a << 24 | argb & 0xFFFFFF;
    }

    /** Moves each channel toward black by amount (0..1); alpha stays. */
    public static int darken(int argb, float amount) {
        float keep = 1 - amount;
        // With amount 0.12 each channel keeps 88%: a channel of 200 becomes 176.
        int r = Math.round((argb >> 16 & 0xFF) * keep), g = Math.round((argb >> 8 & 0xFF) * keep), b = Math.round((argb & 0xFF) * keep);
        return argb & 0xFF000000 | r << 16 | g << 8 | b;
    }

    /** The corners are cut by radius, the plainest rounding. */
    public static void fillRoundedRect(GuiGraphics graphics, int x, int y, int width, int height, int radius, int color) {
        // The radius is capped at half the smaller side: width 10, height 6 and radius 5 give 3.
        int r = Math.min(radius, Math.min(width, height) / 2);
        // A full-height middle band plus two side strips shortened by r at top and bottom, leaving
        // the four corner squares empty.
        graphics.m_280509_(x + r, y, x + width - r, y + height, color);
        graphics.m_280509_(x, y + r, x + r, y + height - r, color);
        graphics.m_280509_(x + width - r, y + r, x + width, y + height - r, color);
    }

    public static void drawRoundedRectOutline(GuiGraphics graphics, int x, int y, int width, int height, int radius,
                                              int color, int thickness) {
        int r = Math.min(radius, Math.min(width, height) / 2);
        // Four strips; corners of size r stay open, and with radius 0 the strips meet at the
        // corners.
        graphics.m_280509_(x + r, y, x + width - r, y + thickness, color);
        graphics.m_280509_(x + r, y + height - thickness, x + width - r, y + height, color);
        graphics.m_280509_(x, y + r, x + thickness, y + height - r, color);
        graphics.m_280509_(x + width - thickness, y + r, x + width, y + height - r, color);
    }

    public static void drawRectOutline(GuiGraphics graphics, int x, int y, int width, int height, int color, int thickness) {
        drawRoundedRectOutline(graphics, x, y, width, height, 0, color, thickness);
    }

    /** 1.20.1 has no blur: the backdrop is a translucent dark fill over the pixel area. */
    public static void blitBlurredBackground(GuiGraphics graphics, int pixelX, int pixelY, int pixelWidth, int pixelHeight,
                                             int x, int y, int width, int height, float alpha) {
        graphics.m_280509_(pixelX, pixelY, pixelX + pixelWidth, pixelY + pixelHeight, withAlpha(0x80101216, alpha));
    }
}
