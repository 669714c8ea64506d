/*
 * Immutable row list plus box dimensions, with pixel helpers for per-row edit controls placed in
 * 10-unit columns counted from the right edge.
 */
package com.example.keybindatlas.box;

import java.util.List;

public final class BoxTextLayout {
	public final List<BoxTextRow> rows;
	public final BoxDimensions dimensions;
	public final int editControlsWidth;

	public BoxTextLayout(List<BoxTextRow> rows, BoxDimensions dimensions) {
		this(rows, dimensions, 0);
	}

	public BoxTextLayout(List<BoxTextRow> rows, BoxDimensions dimensions, int editControlsWidth) {
		// List.copyOf detaches the rows from the caller's list and throws on null rows.
		this.rows = List.copyOf(rows);
		this.dimensions = dimensions;
		this.editControlsWidth = editControlsWidth;
	}

	public int controlsWidthFor(BoxTextRow row, int pixelScale) {
		// Rows whose assignment has no edit controls reserve zero width.
		return BoxTextLayoutFactory.editControlCount(row.assignment) == 0 ? 0 : this.editControlsWidth;
	}

	public int controlCount(int pixelScale) {
		if (this.editControlsWidth == 0) {
			return 0;
		}
		// Inverts the controls width in scaled units; e.g. width 96 at scale 4 gives 24, and (24 -
		// 4 + 2) / 10 = 2 controls.
		return (this.editControlsWidth / pixelScale - 4 + 2) / 10;
	}

	public int controlLeft(int columnFromRight, int pixelScale) {
		// e.g. width 200, column 1, scale 2 gives 200 - (11 + 10) * 2 = 158.
		return this.dimensions.width - (11 + columnFromRight * 10) * pixelScale;
	}
}
