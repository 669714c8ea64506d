/*
 * Draws and drives a dropdown list of keybind sets and a modal name dialog on an overlay, turning
 * mouse and key input into Interaction values for the caller to act on. The caller supplies screen
 * size through layout, the set list and current set through data, and validation text through
 * nameError. Input methods only report what the user asked for, or move the local cursor and
 * scroll. render advances two eased animations from wall-clock time, and those values decide when
 * clicks and scrolls are accepted. The list ends with one extra row, at index names.size(), for
 * saving a new set, so row counts use names.size() + 1.
 */
package com.example.keybindatlas.sets;

import com.example.keybindatlas.KeyVisualStyle;
import com.example.keybindatlas.render.HoverTooltipState;
import com.example.keybindatlas.render.KeyboardRenderer;
import com.example.keybindatlas.render.OverlayRenderHelper;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public final class KeybindSetsPanel {
	private static final int ROW_H = 14;
	/**
	 * Upper bound only; rows() lowers it when the screen is too short.
	 */
	private static final int MAX_ROWS = 6;
	private static final int FOLDER_SIZE = 18;

	public enum Action {
		NONE, SELECT, NEW, RENAME, DELETE, FOLDER, SAVE_NAME, CANCEL_NAME
	}

	/**
	 * Pairs an action with the set name it targets; the name is empty for actions that don't
	 * target a set.
	 */
	public record Interaction(Action action, String name) {
		static final Interaction NONE = new Interaction(Action.NONE, "");
	}

	private static final String SAVE_NEW_LABEL = "Save current keybinds as new set";
	private final HoverTooltipState tooltip = new HoverTooltipState();
	private final EditBox input;
	private int width;
	private int height;
	private int scale;
	/**
	 * Index of the first visible row, kept between 0 and names.size() + 1 - rows().
	 */
	private int scroll;
	/**
	 * Keyboard-highlighted row, from 0 to names.size(), where names.size() is the new-set row.
	 */
	private int cursor;
	/**
	 * Top edge of the dropdown; avoidHelpBanner can push it down.
	 */
	private int dropdownY = 28;
	private boolean open;
	/**
	 * Set by key presses and cleared by clicks; the cursor row is highlighted only while it is
	 * set.
	 */
	private boolean keyboardFocus;
	private boolean naming;
	private boolean rename;
	/**
	 * While true the dialog is fading out: naming stays true until render brings nameProgress to
	 * 0, and dialog input is ignored.
	 */
	private boolean nameClosing;
	private boolean draggingScrollbar;
	/**
	 * Dropdown reveal from 0 to 1; clicks and scrolls need at least 0.99.
	 */
	private float progress;
	private float nameProgress;
	/**
	 * Zero means no frame has been drawn yet, so the first render steps the animations by 0.
	 */
	private long lastNanos;
	private List<String> names = List.of();
	private String selected = "";
	private String nameError = "";
	private String renamingName = "";

	public KeybindSetsPanel(Font font) {
		// Width is replaced in every renderName call to fit the dialog.
		this.input = new EditBox(font, 0, 0, 220, 12, Component.m_237113_("Set name"));
		this.input.m_94182_(false);
		this.input.m_94199_(48);
	}

	public void layout(int width, int height, int scale) {
		this.width = width;
		this.height = height;
		this.scale = scale;
	}

	/**
	 * bounds is {x, y, w, h}. If the banner overlaps the panel horizontally, with a 4-unit margin
	 * on its right, the dropdown moves to 4 below the banner. Example: {10, 20, 300, 15} gives
	 * dropdownY = max(28, 39) = 39.
	 */
	public void avoidHelpBanner(int[] bounds) {
		dropdownY = 28;
		if (bounds != null && panelX() < bounds[0] + bounds[2] + 4 && panelX() + panelW() > bounds[0])
			dropdownY = Math.max(dropdownY, bounds[1] + bounds[3] + 4);
		// rows() depends on dropdownY, so scroll is clamped again; the outer max keeps it at 0
		// when all rows fit.
		scroll = Math.max(0, Math.min(scroll, names.size() + 1 - rows()));
	}

	/**
	 * Keeps current only if it is in the list. Only a newly selected set moves the cursor and
	 * scrolls by the least amount to show it. Example: 6 rows, scroll 0, selection at index 8
	 * gives scroll 8 - 6 + 1 = 3, showing rows 3 to 8.
	 */
	public void data(List<String> names, String current) {
		var previousSelected = selected;
		this.names = List.copyOf(names);
		selected = names.contains(current) ? current : "";
		int row = names.indexOf(selected);
		if (!selected.equals(previousSelected) && row >= 0) {
			cursor = row;
			if (row < scroll) {
				scroll = row;
			} else if (row >= scroll + rows()) {
				scroll = row - rows() + 1;
			}
		}
		scroll = Math.max(0, Math.min(scroll, names.size() + 1 - rows()));
	}

	public boolean isOpen() {
		return open;
	}

	public boolean visible() {
		// Stays true while the closing animation is still above 0.001.
		return open || progress > 0.001F;
	}

	public boolean naming() {
		return naming;
	}

	public boolean renaming() {
		return rename;
	}

	public String renamingName() {
		return renamingName;
	}

	public String enteredName() {
		// Stripped, so a name made only of spaces counts as empty and disables saving.
		return input.m_94155_().strip();
	}

	public void nameError(String error) {
		nameError = error;
	}

	/**
	 * On opening, the cursor goes to the selected row, or 0 when none is selected because indexOf
	 * gives -1; it is then scrolled into view.
	 */
	public void toggle() {
		open = !open;
		if (open) {
			cursor = Math.max(0, names.indexOf(selected));
			if (cursor < scroll) {
				scroll = cursor;
			} else if (cursor >= scroll + rows()) {
				scroll = cursor - rows() + 1;
			}
		}
	}

	public void close() {
		open = false;
		draggingScrollbar = false;
	}

	/**
	 * A null or empty previous name starts a new set; a non-empty one starts a rename with that
	 * text already filled in. The fade-in restarts from 0 and any old error is cleared.
	 */
	public void openName(String previous) {
		renamingName = previous == null ? "" : previous;
		rename = !renamingName.isEmpty();
		input.m_94144_(renamingName);
		input.m_93692_(true);
		input.m_94208_(0);
		naming = true;
		nameClosing = false;
		nameProgress = 0.0F;
		nameError = "";
	}

	/**
	 * Only starts the fade-out; render clears naming once it ends.
	 */
	public void closeName() {
		nameClosing = true;
		input.m_93692_(false);
	}

	public void tick() {
		if (naming)
			input.m_94120_();
	}

	private int panelW() {
		// 200 wide, narrowed to leave 6 on each side of small screens.
		return Math.min(200, width - 12);
	}

	private int panelX() {
		return (width - panelW()) / 2;
	}

	private int headerW() {
		// Between 40 and 128 wide, shrinking as width drops below 328. Example: width 250 gives
		// 50.
		return Math.min(128, Math.max(40, width - 200));
	}

	private int headerX() {
		return (width - headerW()) / 2;
	}

	private int folderX() {
		return headerX() - FOLDER_SIZE - 4;
	}

	private int actionX() {
		// x of the rename icon; the delete icon sits 12 further left.
		return panelX() + panelW() - 20;
	}

	private int rows() {
		// Rows that fit below the dropdown with a 16-unit margin, kept from 1 to 6. Example:
		// height 120 and dropdownY 28 give (120 - 28 - 16) / 14 = 5.
		return Math.min(MAX_ROWS, Math.max(1, (height - dropdownY - 16) / ROW_H));
	}

	private int rowY() {
		return dropdownY + 4;
	}

	private int visibleRows() {
		return Math.min(rows(), names.size() + 1);
	}

	private int bodyH() {
		return visibleRows() * ROW_H + 8;
	}

	private int revealedHeight() {
		// Eased share of the body height. Hit-testing uses it too, so a half-open panel only
		// catches clicks on the part that is shown.
		return Math.round(bodyH() * smooth(progress));
	}

	private int dialogW() {
		return Math.min(248, width - 12);
	}

	private int dialogX() {
		return (width - dialogW()) / 2;
	}

	private int dialogY() {
		return (height - 92) / 2;
	}

	private boolean over(double mx, double my, int x, int y, int w, int h) {
		// Half-open rectangle: the right and bottom edges are outside.
		return mx >= x && mx < x + w && my >= y && my < y + h;
	}

	public boolean contains(double mx, double my) {
		// While the dialog is up, every point counts as inside, which makes the dialog modal.
		return naming || headerContains(mx, my) || visible() && (over(mx, my, folderX(), 6, FOLDER_SIZE, FOLDER_SIZE)
				|| over(mx, my, panelX(), dropdownY, panelW(), revealedHeight()));
	}

	public boolean headerContains(double mx, double my) {
		return over(mx, my, headerX(), 6, headerW(), 14);
	}

	public String selectedLabel() {
		return selected.isEmpty() ? "No set selected" : selected;
	}

	public boolean scroll(double mx, double my, double delta) {
		// Works only when fully open. Each event moves one row by the sign of delta, so a positive
		// delta scrolls toward the top.
		if (!open || progress < 0.99F || !contains(mx, my) || naming)
			return false;
		scroll = Math.max(0, Math.min(Math.max(0, names.size() + 1 - rows()),
				scroll - (int) Math.signum(delta)));
		return true;
	}

	/**
	 * Only the left button counts. In dialog mode the Save, Cancel and field rectangles match the
	 * ones renderName draws.
	 */
	public Interaction click(double mx, double my, int button) {
		if (button != 0)
			return Interaction.NONE;
		if (naming) {
			if (nameClosing)
				return Interaction.NONE;
			if (over(mx, my, dialogX() + dialogW() / 2 - 61, dialogY() + 70, 58, 14))
				return nameError.isEmpty() && !enteredName().isEmpty()
						? new Interaction(Action.SAVE_NAME, enteredName()) : Interaction.NONE;
			if (over(mx, my, dialogX() + dialogW() / 2 + 3, dialogY() + 70, 58, 14))
				return new Interaction(Action.CANCEL_NAME, "");
			if (over(mx, my, dialogX() + 8, dialogY() + 28, dialogW() - 16, 16)) {
				// The edit box is drawn at 0.8 scale, so map the mouse into its space
				input.m_6375_((mx - dialogX() - 12) / 0.8, (my - dialogY() - 32) / 0.8, button);
				input.m_93692_(true);
			}
			return Interaction.NONE;
		}
		// Dropdown clicks are ignored while it is still animating.
		if (!open || progress < 0.99F)
			return Interaction.NONE;
		if (over(mx, my, folderX(), 6, FOLDER_SIZE, FOLDER_SIZE))
			return new Interaction(Action.FOLDER, "");
		// A click on the header isn't treated as a row and returns NONE here.
		if (headerContains(mx, my))
			return Interaction.NONE;
		keyboardFocus = false;
		// A 6-wide strip at the panel's right edge acts as the scrollbar when rows overflow. The
		// drag call jumps the thumb to the mouse at once.
		if (names.size() + 1 > rows() && over(mx, my, panelX() + panelW() - 6, rowY(), 6, visibleRows() * ROW_H)) {
			draggingScrollbar = true;
			drag(mx, my, button, 0.0, 0.0);
			return Interaction.NONE;
		}
		for (int row = 0; row < visibleRows(); row++) {
			if (!over(mx, my, panelX() + 4, rowY() + row * ROW_H, panelW() - 8, ROW_H))
				continue;
			int index = scroll + row;
			// The new-set row has no rename or delete icons, so it is checked before them.
			if (index == names.size())
				return new Interaction(Action.NEW, "");
			int x = actionX();
			int y = rowY() + row * ROW_H + 3;
			// The rename icon is checked, then the delete icon 12 to its left; anywhere else on
			// the row selects the set.
			if (over(mx, my, x, y, 8, 8))
				return new Interaction(Action.RENAME, names.get(index));
			if (over(mx, my, x - 12, y, 8, 8))
				return new Interaction(Action.DELETE, names.get(index));
			return new Interaction(Action.SELECT, names.get(index));
		}
		return Interaction.NONE;
	}

	public Interaction key(int key, int scan, int mods) {
		// Arrow, Home and End keys move the cursor, clamped to 0..names.size(), and the list
		// scrolls the least amount needed. Keys work here even while the dropdown is still
		// animating open.
		if (!naming && open) {
			keyboardFocus = true;
			if (key == GLFW.GLFW_KEY_UP)
				cursor--;
			if (key == GLFW.GLFW_KEY_DOWN)
				cursor++;
			if (key == GLFW.GLFW_KEY_HOME)
				cursor = 0;
			if (key == GLFW.GLFW_KEY_END)
				cursor = names.size();
			cursor = Math.max(0, Math.min(names.size(), cursor));
			if (cursor < scroll) {
				scroll = cursor;
			} else if (cursor >= scroll + rows()) {
				scroll = cursor - rows() + 1;
			}
			if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER)
				return cursor == names.size() ? new Interaction(Action.NEW, "")
						: new Interaction(Action.SELECT, names.get(cursor));
			return Interaction.NONE;
		}
		// In the dialog, Escape cancels, a valid Enter saves, and other keys go to the edit box.
		// All are ignored while the dialog closes.
		if (naming && !nameClosing) {
			if (key == GLFW.GLFW_KEY_ESCAPE)
				return new Interaction(Action.CANCEL_NAME, "");
			if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER)
				return nameError.isEmpty() && !enteredName().isEmpty()
						? new Interaction(Action.SAVE_NAME, enteredName()) : Interaction.NONE;
			input.m_7933_(key, scan, mods);
		}
		return Interaction.NONE;
	}

	public boolean character(char character, int mods) {
		// Returns whether the edit box took the character.
		return naming && !nameClosing && input.m_5534_(character, mods);
	}

	public void drag(double mx, double my, int button, double dx, double dy) {
		if (naming && !nameClosing) {
			// Uses the same 0.8-scale mapping as click, and scales the deltas too.
			input.m_7979_((mx - dialogX() - 12) / 0.8, (my - dialogY() - 32) / 0.8, button, dx / 0.8, dy / 0.8);
		} else if (draggingScrollbar) {
			int track = visibleRows() * ROW_H;
			// Thumb height follows rows / (names.size() + 1), with a minimum of 6. value is the
			// thumb centre's share of the free track. Example: 11 names, 6 rows give track 84,
			// thumb 42; the mouse at rowY() + 42 gives value 0.5 and scroll round(0.5 * 6) = 3.
			int thumb = Math.max(6, track * rows() / (names.size() + 1));
			double value = (my - rowY() - thumb / 2.0) / Math.max(1, track - thumb);
			scroll = Math.max(0, Math.min(names.size() + 1 - rows(),
					(int) Math.round(value * (names.size() + 1 - rows()))));
		}
	}

	public void release() {
		draggingScrollbar = false;
	}

	public boolean dragging() {
		return draggingScrollbar;
	}

	private int sx(int x) {
		return OverlayRenderHelper.scaleX(x, width / 2, scale);
	}

	private int sy(int y) {
		return OverlayRenderHelper.scaleY(y, height / 2, scale);
	}

	/**
	 * Scales by size times the overlay scale, and folds alpha into the colour.
	 */
	private void text(GuiGraphics g, Font f, String s, int x, int y, float size, int color, float alpha) {
		g.m_280168_().m_85836_();
		g.m_280168_().m_252880_(sx(x), sy(y), 0.0F);
		g.m_280168_().m_85841_(scale * size, scale * size, 1.0F);
		g.m_280056_(f, s, 0, 0, OverlayRenderHelper.withAlpha(color, alpha), false);
		g.m_280168_().m_85849_();
	}

	private String trim(Font f, String s, int max) {
		// Text is drawn at 0.8 size, so widths are scaled before comparing. The cut uses the
		// unscaled budget max / 0.8 less the width of the ellipsis.
		if (f.m_92895_(s) * 0.8F <= max)
			return s;
		return f.m_92834_(s, Math.max(0, (int) (max / 0.8F) - f.m_92895_("...")))
				+ "...";
	}

	/**
	 * A blurred backdrop, then a fill 0.12 darker than the box colour at panel alpha, then an
	 * outline.
	 */
	private void panel(GuiGraphics g, int x, int y, int w, int h, float alpha) {
		OverlayRenderHelper.blitBlurredBackground(g, sx(x), sy(y), w * scale, h * scale, x, y, w, h, alpha);
		OverlayRenderHelper.fillRoundedRect(g, sx(x), sy(y), w * scale, h * scale, scale,
				OverlayRenderHelper.withAlpha(
						OverlayRenderHelper.darken(KeyVisualStyle.boxFill(), 0.12F), KeyVisualStyle.panelAlpha() * alpha));
		OverlayRenderHelper.drawRoundedRectOutline(g, sx(x), sy(y), w * scale, h * scale, scale,
				OverlayRenderHelper.withAlpha(KeyVisualStyle.boxBorder(), alpha), scale);
	}

	public void render(GuiGraphics g, KeyboardRenderer renderer, Font f, int mx, int my, boolean animate, float alpha) {
		long now = System.nanoTime();
		// Animations run from start to end in 0.2 seconds
		float dt = lastNanos == 0 ? 0 : Math.min(1, (now - lastNanos) / 200_000_000f);
		lastNanos = now;
		// With animate off, both animations jump straight to their targets.
		progress = animate ? approach(progress, open ? 1 : 0, dt) : open ? 1 : 0;
		if (naming) {
			nameProgress = animate ? approach(nameProgress, nameClosing ? 0 : 1, dt) : nameClosing ? 0 : 1;
			if (nameClosing && nameProgress == 0)
				naming = false;
		}
		float a = smooth(progress) * alpha;
		// This scale transform is popped by the last statement of render.
		OverlayRenderHelper.pushScaleTransform(g, width / 2, height / 2, scale);
		renderer.drawHudButton(g, sx(headerX()), sy(6), headerW() * scale, 14 * scale, "", !naming && headerContains(mx, my), open, alpha);
		var selectedText = selectedLabel();
		var selectedFitted = trim(f, selectedText, headerW() - 22);
		text(g, f, selectedFitted, headerX() + 5, 9, 0.8F, KeyVisualStyle.boxText(), alpha);
		renderer.drawIcon(g, sx(headerX() + headerW() - 12), sy(9), 8 * scale, 8 * scale,
				open ? "up-arrow" : "down-arrow", KeyVisualStyle.boxText(), alpha);
		String tooltipId = null;
		String tooltipText = null;
		if (!naming && headerContains(mx, my)) {
			tooltipId = "sets-selector";
			// The tooltip shows the full name only when the header text was shortened.
			tooltipText = selectedFitted.equals(selectedText) ? "Keybind sets" : selectedText;
		}
		var folderHover = open && !naming && over(mx, my, folderX(), 6, FOLDER_SIZE, FOLDER_SIZE);
		// The folder button fades with the dropdown through a.
		if (a > 0.001F)
			renderer.drawHudButton(g, sx(folderX()), sy(6), FOLDER_SIZE * scale, FOLDER_SIZE * scale,
					"folder", folderHover, false, a, 2 * scale);
		if (folderHover) {
			tooltipId = "sets-folder";
			tooltipText = "Open sets folder";
		}
		// The body is drawn at full bodyH inside the region given to m_280588_, which is sized by
		// the eased reveal height.
		int shown = revealedHeight();
		if (shown > 0 && alpha > 0.001F) {
			// Rows use the overlay alpha itself, because the reveal height already carries the
			// animation.
			a = alpha;
			g.m_280588_(panelX(), dropdownY, panelX() + panelW(), dropdownY + shown);
			panel(g, panelX(), dropdownY, panelW(), bodyH(), a);
			for (int row = 0; row < visibleRows(); row++) {
				int index = scroll + row;
				var newSet = index == names.size();
				var name = newSet ? SAVE_NEW_LABEL : names.get(index);
				int x = panelX() + 4;
				int y = rowY() + row * ROW_H;
				var rowHover = open && progress >= 0.99F && !naming && over(mx, my, x, y, panelW() - 8, ROW_H);
				// A row lights up for the mouse only when fully open, or for the keyboard cursor.
				var hover = rowHover || open && !naming && keyboardFocus && cursor == index;
				var current = !newSet && name.equals(selected);
				// The current set's fill takes precedence over the hover fill.
				if (current || hover)
					g.m_280509_(sx(x), sy(y), sx(x + panelW() - 8), sy(y + ROW_H),
							OverlayRenderHelper.withAlpha(
									current ? KeyVisualStyle.keyAssignedFill() : KeyVisualStyle.boxHoverFill(), a));
				if (newSet)
					renderer.drawActionIcon(g, sx(actionX()), sy(y + 3), 8 * scale, 8 * scale, "+",
							0xFF83BFFF, hover, a);
				int text = x + 4;
				// Set rows leave 12 more for the second icon; the new-set row has one icon.
				var value = trim(f, name, actionX() - (newSet ? 0 : 12) - text - 4);
				text(g, f, value, text, y + 3, 0.8F, KeyVisualStyle.boxText(), a);
				if (rowHover && !value.equals(name)) {
					// Later rows and icons overwrite earlier tooltip choices, and each has its own
					// id.
					tooltipId = "set-" + index;
					tooltipText = name;
				}
				if (!newSet) {
					for (int icon = 0; icon < 2; icon++) {
						int iconX = actionX() - icon * 12;
						var iconHover = open && progress >= 0.99F && !naming && over(mx, my, iconX, y + 3, 8, 8);
						renderer.drawActionIcon(g, sx(iconX), sy(y + 3), 8 * scale, 8 * scale,
								icon == 0 ? "✎" : "trash",
								icon == 0 ? KeyVisualStyle.boxText() : 0xFFFF8088, iconHover, a);
						if (iconHover) {
							tooltipId = "set-" + index + "-" + icon;
							tooltipText = icon == 0 ? "Rename set" : "Delete set";
						}
					}
				}
			}
			if (names.size() + 1 > rows()) {
				int track = visibleRows() * ROW_H;
				// Same thumb formula as drag, so the drawn thumb matches the drag position.
				int thumb = Math.max(6, track * rows() / (names.size() + 1));
				int offset = rowY() + (track - thumb) * scroll / Math.max(1, names.size() + 1 - rows());
				g.m_280509_(sx(panelX() + panelW() - 3), sy(offset), sx(panelX() + panelW() - 2), sy(offset + thumb),
						OverlayRenderHelper.withAlpha(KeyVisualStyle.boxSourceText(), a));
			}
			g.m_280618_();
		}
		// Called every frame, even with a null id.
		tooltip.update(tooltipId, mx, my);
		if (tooltipText != null)
			tooltip.renderIfReady(g, f, width, height, scale, mx, my, tooltipId, List.of(Component.m_237113_(tooltipText)));
		g.m_280168_().m_85849_();
	}

	public void renderName(GuiGraphics g, KeyboardRenderer renderer, Font f, int mx, int my, float partial) {
		if (!naming)
			return;
		// Drawn in its own pass, with a 40% dark veil that fades in with the dialog.
		float a = smooth(nameProgress);
		g.m_280168_().m_85836_();
		// Lift the dialog above the rest of the overlay
		g.m_280168_().m_252880_(0.0F, 0.0F, 500.0F);
		g.m_280509_(0, 0, width, height, OverlayRenderHelper.withAlpha(0xFF000000, 0.4F * a));
		OverlayRenderHelper.pushScaleTransform(g, width / 2, height / 2, scale);
		int x = dialogX(), y = dialogY(), w = dialogW();
		panel(g, x, y, w, 92, a);
		text(g, f, rename ? "Rename set" : "Save new set", x + 8, y + 9, 0.85F, KeyVisualStyle.boxText(), a);
		g.m_280509_(sx(x + 8), sy(y + 28), sx(x + w - 8), sy(y + 44),
				OverlayRenderHelper.withAlpha(KeyVisualStyle.boxFill(), a));
		OverlayRenderHelper.drawRectOutline(g, sx(x + 8), sy(y + 28), (w - 16) * scale, 16 * scale,
				OverlayRenderHelper.withAlpha(KeyVisualStyle.boxHoverBorder(), a), scale);
		// The edit box lives in the 0.8-scaled space, so its width is divided by 0.8.
		input.m_93674_((int) ((w - 24) / 0.8F));
		input.m_94202_(KeyVisualStyle.boxText());
		g.m_280168_().m_85836_();
		g.m_280168_().m_252880_(sx(x + 12), sy(y + 32), 0.0F);
		g.m_280168_().m_85841_(0.8F * scale, 0.8F * scale, 1.0F);
		// The box itself is drawn only once the dialog has fully faded in.
		if (a >= 0.99F)
			input.m_88315_(g, (int) ((mx - x - 12) / 0.8F), (int) ((my - y - 32) / 0.8F), partial);
		g.m_280168_().m_85849_();
		text(g, f, trim(f, nameError, w - 16), x + 8, y + 52, 0.65F, 0xFFFF9098, a);
		// Save sits at the centre minus 61 and Cancel at bx + 64: two 58-wide buttons with a
		// 6-unit gap, matching the click rectangles.
		int bx = x + w / 2 - 61;
		var valid = nameError.isEmpty() && !enteredName().isEmpty();
		renderer.drawHudButton(g, sx(bx), sy(y + 70), 58 * scale, 14 * scale, "Save",
				valid && over(mx, my, bx, y + 70, 58, 14), true, a * (valid ? 1 : 0.4F));
		renderer.drawHudButton(g, sx(bx + 64), sy(y + 70), 58 * scale, 14 * scale, "Cancel",
				over(mx, my, bx + 64, y + 70, 58, 14), false, a);
		// Pops the scale transform, then the z lift.
		g.m_280168_().m_85849_();
		g.m_280168_().m_85849_();
	}

	private static float approach(float value, float target, float step) {
		// Steps toward the target without overshooting it.
		return value < target ? Math.min(target, value + step) : Math.max(target, value - step);
	}

	/**
	 * Smoothstep 3v² - 2v³: 0.5 stays 0.5, and 0.25 becomes 0.15625.
	 */
	private static float smooth(float value) {
		return value * value * (3 - 2 * value);
	}
}
