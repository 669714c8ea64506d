/*
 * Selects a texture path under keybindatlas textures/gui/icons from an icon label and a display
 * size, returning null for labels without a bundled icon. Sizes of 32 or more use the 32 variant
 * and smaller ones use 16. Some icons switch to an 8 variant at 12 or less, and the arrow icons
 * never use 32.
 */
package com.example.keybindatlas.render;

import net.minecraft.resources.ResourceLocation;

/** Maps button icon labels to bundled pixel-art textures in a resolution fitting the display size. */
final class PixelArtIcons {
    private PixelArtIcons() {
    }

    /**
     * Examples: "X" at size 10 gives x_8.png, "search" at 10 gives search_16.png, and "up-arrow"
     * at 40 gives up_16.png.
     */
    static ResourceLocation textureFor(String iconKey, int displaySize) {
        boolean compact = displaySize <= 12;
        boolean expanded = displaySize >= 32;
        String key = iconKey;
        int resolution = expanded ? 32 : 16;

        if ("restore".equals(iconKey)) {
            key = "restore";
            resolution = compact ? 8 : resolution;
        } else if ("checkbox".equals(iconKey) || "checkbox_checked".equals(iconKey)) {
            key = iconKey;
            resolution = compact ? 8 : resolution;
        } else if ("search".equals(iconKey)) {
            key = "search";
        } else if ("sets".equals(iconKey) || "folder".equals(iconKey)) {
            key = iconKey;
        } else if ("X".equals(iconKey)) {
            key = "x";
            resolution = compact ? 8 : resolution;
        } else if ("\u2699".equals(iconKey)) {
            key = "cog";
        } else if ("M".equals(iconKey) || "\u2261".equals(iconKey) || "\u25b8".equals(iconKey)) {
            key = "funnel";
        } else if ("\u270e".equals(iconKey)) {
            key = "pen";
            resolution = compact ? 8 : resolution;
        } else if ("+".equals(iconKey)) {
            key = "plus";
            resolution = compact ? 8 : resolution;
        } else if ("trash".equalsIgnoreCase(iconKey)) {
            key = "trash";
            resolution = compact ? 8 : resolution;
        } else if ("eye".equalsIgnoreCase(iconKey)) {
            key = "eye";
        } else if ("up-arrow".equalsIgnoreCase(iconKey)) {
            key = "up";
            resolution = compact ? 8 : 16;
        } else if ("down-arrow".equalsIgnoreCase(iconKey)) {
            key = "down";
            resolution = compact ? 8 : 16;
        } else {
            // Unknown labels return null, so callers need another way to draw them.
            return null;
        }

        return new ResourceLocation("keybindatlas", "textures/gui/icons/" + key + "_" + resolution + ".png");
    }
}
