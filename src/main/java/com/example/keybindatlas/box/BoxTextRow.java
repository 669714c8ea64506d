/*
 * Immutable description of one row of box text: left-aligned text, right-aligned text or a
 * separator, with scale, ARGB color, vertical offset and height. Factories build plain rows, while
 * withAssignment and withModifier return copies that attach a key assignment or an inline modifier
 * and leave the original unchanged.
 */
package com.example.keybindatlas.box;

import com.example.keybindatlas.layout.KeyAssignmentInfo;

public final class BoxTextRow {
	public final Kind kind;
	public final String text;
	public final float scale;
	public final int color;
	public final int yOffset;
	public final int height;
	public final KeyAssignmentInfo assignment;
	public final InlineModifier modifier;

	public record InlineModifier(String text, float scale, int color, float width) {}

	public enum Kind {
		TEXT,
		RIGHT_TEXT,
		SEPARATOR
	}

	/**
	 * Plain rows carry no assignment or modifier; both stay null until a with-copy sets them.
	 */
	private BoxTextRow(Kind kind, String text, float scale, int color, int yOffset, int height) {
		this(kind, text, scale, color, yOffset, height, null, null);
	}

	private BoxTextRow(
			Kind kind,
			String text,
			float scale,
			int color,
			int yOffset,
			int height,
			KeyAssignmentInfo assignment,
			InlineModifier modifier) {
		this.kind = kind;
		this.text = text;
		this.scale = scale;
		this.color = color;
		this.yOffset = yOffset;
		this.height = height;
		this.assignment = assignment;
		this.modifier = modifier;
	}

	public BoxTextRow withAssignment(KeyAssignmentInfo assignment) {
		// A ghost assignment replaces the row color with the opaque 0xFFFF9098, otherwise the
		// color is kept; a null assignment throws, since isGhost is called on it.
		return new BoxTextRow(kind, text, scale, assignment.isGhost() ? 0xFFFF9098 : color, yOffset, height, assignment, modifier);
	}

	public BoxTextRow withModifier(InlineModifier modifier) {
		return new BoxTextRow(kind, text, scale, color, yOffset, height, assignment, modifier);
	}

	public static BoxTextRow text(String text, float scale, int color, int yOffset, int height) {
		return new BoxTextRow(Kind.TEXT, text, scale, color, yOffset, height);
	}

	public static BoxTextRow rightText(String text, float scale, int color, int yOffset, int height) {
		return new BoxTextRow(Kind.RIGHT_TEXT, text, scale, color, yOffset, height);
	}

	/**
	 * Separators get empty text and scale 1, so their text is never null.
	 */
	public static BoxTextRow separator(int color, int yOffset, int height) {
		return new BoxTextRow(Kind.SEPARATOR, "", 1f, color, yOffset, height);
	}
}
