/*
 * Immutable pixel width and height that BoxTextLayoutFactory computes and ConnectorLayout turns
 * into GUI units.
 */
package com.example.keybindatlas.box;

/**
 * A box's size in pixels.
 */
public final class BoxDimensions {
	public final int width;
	public final int height;

	public BoxDimensions(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
