/*
 * Fixed palette for the atlas: every method returns a constant, the int ones opaque ARGB colours
 * and panelAlpha a float fraction. KeyboardRenderer reads them at draw time and folds its own
 * alpha in through OverlayRenderHelper.withAlpha, so fading never touches these values.
 */
package com.example.keybindatlas;

/**
 * The atlas's colours, as ARGB.
 */
public final class KeyVisualStyle {
	private KeyVisualStyle() {
	}

	public static float panelAlpha() { return 0.92F; }
	public static int keyFill() { return 0xFF2A2F37; }
	public static int keyAssignedFill() { return 0xFF2D5A8A; }
	public static int keyText() { return 0xFFC9D1DC; }
	public static int boxFill() { return 0xFF1E2229; }
	public static int boxHoverFill() { return 0xFF343B46; }
	public static int boxBorder() { return 0xFF4A5260; }
	public static int boxHoverBorder() { return 0xFF6FA8E8; }
	public static int boxText() { return 0xFFE6EAF0; }
	public static int boxSourceText() { return 0xFF8E98A6; }
	public static int line() { return 0xFF9CC4F0; }
	public static int lineDark() { return 0xFF4F7FB3; }
}
