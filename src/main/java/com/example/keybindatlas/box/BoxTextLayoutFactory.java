/*
 * Turns a key's assignment list into a BoxTextLayout of positioned rows and an overall size, all
 * in pixels for the given pixel scale. Rows are stacked downward with a running y: a separator
 * before every assignment but the first, then the name row with any modifier drawn inline before
 * it, then a smaller right-aligned source row when there is a source. Text longer than the width
 * budget is cut and ended with an ellipsis. When editing, every row reserves room on the right for
 * the largest edit-control count.
 */
package com.example.keybindatlas.box;

import com.example.keybindatlas.KeyVisualStyle;
import com.example.keybindatlas.layout.KeyAssignmentInfo;
import com.example.keybindatlas.layout.LayoutSettings;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;

/**
 * Builds a key's box from its assignments: each one's name (after its modifier) and its source,
 * separators between them. Sizes are in pixels; compact boxes take smaller text and widths.
 */
public final class BoxTextLayoutFactory {
	private BoxTextLayoutFactory() {
	}

	public static BoxTextLayout create(Font font, List<KeyAssignmentInfo> assignments, LayoutSettings settings,
			boolean compact, boolean editing, int pixelScale) {
		float textScale = (compact ? 0.45F : 0.55F) * pixelScale;
		// BOX_HEIGHT is a percentage: at 100 and pixelScale 2 this is 2, so pad is 6 px and the
		// gap between rows 2 px.
		float height = settings.get(LayoutSettings.Option.BOX_HEIGHT) / 100F * pixelScale;
		int pad = Math.round(3 * height);
		int gap = Math.round(height);
		// Every row reserves the widest row's controls, so the text column has one width
		// throughout; outside editing this stays 0.
		int controls = 0;
		for (KeyAssignmentInfo assignment : assignments)
			controls = Math.max(controls, editing ? editControlCount(assignment) : 0);
		// Each control takes 10 units plus 2 overall: two controls at pixelScale 2 reserve (2 * 10
		// + 2) * 2 = 44 px.
		int controlsWidth = controls == 0 ? 0 : (controls * 10 + 2) * pixelScale;
		// Text budget: at BOX_WIDTH 100 and pixelScale 2 a normal box allows 68 * 2 = 136 px, a
		// compact one 104 px.
		int textLimit = Math.round((compact ? 52 : 68) * settings.get(LayoutSettings.Option.BOX_WIDTH) / 100F * pixelScale);
		List<BoxTextRow> rows = new ArrayList<>();
		int y = pad;
		int width = 0;
		for (KeyAssignmentInfo assignment : assignments) {
			if (!rows.isEmpty()) {
				// Separator thickness is half the pixel scale, at least 1 px, and y moves past it
				// plus one gap.
				rows.add(BoxTextRow.separator(KeyVisualStyle.boxBorder(), y, Math.max(1, pixelScale / 2)));
				y += Math.max(1, pixelScale / 2) + gap;
			}
			BoxTextRow.InlineModifier modifier = assignment.modifierPrefix == null ? null
				: new BoxTextRow.InlineModifier(assignment.modifierPrefix, textScale, 0xFFFFC66D,
					font.m_92895_(assignment.modifierPrefix) * textScale);
			int modifierWidth = modifier == null ? 0 : Math.round(modifier.width());
			// The modifier's width comes out of the label's budget, so the pair together stays
			// within textLimit.
			String label = fit(font, assignment.label, textLimit - modifierWidth, textScale);
			int rowHeight = Math.round(font.f_92710_ * textScale);
			rows.add(BoxTextRow.text(label, textScale, KeyVisualStyle.boxText(), y, rowHeight).withModifier(modifier)
				.withAssignment(assignment));
			width = Math.max(width, modifierWidth + Math.round(font.m_92895_(label) * textScale));
			y += rowHeight + gap;
			// A null or empty source adds no row.
			if (assignment.source != null && !assignment.source.isEmpty()) {
				// The source is fitted, sized and measured at 0.8 of the row scale throughout.
				String source = fit(font, assignment.source, textLimit, textScale * 0.8F);
				rowHeight = Math.round(font.f_92710_ * textScale * 0.8F);
				rows.add(BoxTextRow.rightText(source, textScale * 0.8F, KeyVisualStyle.boxSourceText(), y, rowHeight));
				width = Math.max(width, Math.round(font.m_92895_(source) * textScale * 0.8F));
				y += rowHeight + gap;
			}
		}
		// Box height pads only vertically; the renderer keeps text 3 units from either side.
		return new BoxTextLayout(rows, new BoxDimensions(width + 6 * pixelScale + controlsWidth, y - gap + pad), controlsWidth);
	}

	private static String fit(Font font, String text, int limit, float scale) {
		// Measured at the given scale; text already within limit comes back unchanged.
		if (font.m_92895_(text) * scale <= limit)
			return text;
		// Otherwise the limit goes back to unscaled font units and the ellipsis's own measure is
		// subtracted, floored at 0: a limit of 110 at scale 1.1 leaves 100 units less the ellipsis
		// for m_92834_.
		return font.m_92834_(text, Math.max(0, (int) (limit / scale) - font.m_92895_("..."))) + "...";
	}

	/**
	 * A ghost row gets restore; any other assignment gets move and unbind; a row without one gets
	 * none.
	 */
	public static int editControlCount(KeyAssignmentInfo assignment) {
		if (assignment == null)
			return 0;
		return assignment.isGhost() ? 1 : 2;
	}
}
