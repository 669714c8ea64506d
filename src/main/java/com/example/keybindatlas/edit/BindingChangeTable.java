/*
 * Draws a scrollable table of BindingChange entries, at most five rows tall, with Mod, Keybind,
 * From and To columns, a scrollbar and hover tooltips. Callers give it data with setChanges,
 * position it with place and size it with layout. They then call render and renderTooltip each
 * frame, and send input through scroll, beginDrag, drag and endDrag. layout fits every cell string
 * to its column once per font, width and ClientResources revision and caches the results in cells,
 * which render reads by row. render also records the cell under the mouse, and renderTooltip shows
 * that cell's full, untruncated value.
 */
package com.example.keybindatlas.edit;

import com.example.keybindatlas.ClientResources;
import com.example.keybindatlas.render.HoverTooltipState;
import com.example.keybindatlas.render.OverlayRenderHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

final class BindingChangeTable {
    /**
     * Sizes below are in unscaled layout units; render multiplies them by scale when converting to
     * screen pixels.
     */
    static final int BACKGROUND = 0xFF191C21;
    static final int PAD = 5;
    static final int GUTTER = 6;
    static final int GAP = 3;
    static final int HEADER_HEIGHT = 14;
    static final int ROW_HEIGHT = 16;
    static final int CELL_HEIGHT = 12;
    static final int MAX_ROWS = 5;
    /**
     * Shared by fit and drawCell, so the truncation limit matches the size the text is drawn at.
     */
    static final float TEXT_SCALE = 0.65F;

    private static final String[] HEADERS = {"Mod", "Keybind", "From", "To"};

    private final HoverTooltipState tooltip = new HoverTooltipState();
    /**
     * Kept as an immutable copy; scrollOffset, visibleRows and cells all index into it.
     */
    private List<BindingChange> changes = List.of();
    /**
     * One row of fitted strings per change, in HEADERS column order; only layout rebuilds it, so
     * it matches changes only after layout has run since the last setChanges.
     */
    private List<List<String>> cells = List.of();
    private List<String> headers = List.of();
    /**
     * Together with width and resourceRevision, this is the key that lets layout skip rebuilding
     * the widths and strings.
     */
    private Font layoutFont;
    private long resourceRevision;
    /**
     * x and y are the table's top-left corner, in the same unscaled space as the mouse coordinates
     * that render and the drag methods compare against.
     */
    private int x;
    private int y;
    private int width;
    private int visibleRows;
    private int scrollOffset;
    private final int[] columnWidths = new int[4];
    private boolean dragging;
    /**
     * Set by render for the cell under the mouse: hoveredValue holds the full text and hoveredId
     * is "row:column", for example "3:1".
     */
    private String hoveredValue;
    private String hoveredId;

    void setChanges(List<BindingChange> value) {
        changes = List.copyOf(value);
        // Clearing layoutFont forces the next layout to rebuild cells, because its cache check
        // does not look at changes.
        layoutFont = null;
        scrollOffset = 0;
        dragging = false;
        hoveredValue = null;
        hoveredId = null;
        // Hands the tooltip a null id, as render does when nothing is hovered.
        tooltip.update(null, 0, 0);
    }

    List<BindingChange> changes() {
        return changes;
    }

    int scrollOffset() {
        return scrollOffset;
    }

    int visibleRows() {
        return visibleRows;
    }

    /**
     * With 8 changes and 4 visible rows, offsets run from 0 to 4.
     */
    int maxScroll() {
        return Math.max(0, changes.size() - visibleRows);
    }

    /**
     * An empty table takes no height; with 4 visible rows the height is 10 + 14 + 64 = 88.
     */
    int height() {
        return changes.isEmpty() ? 0 : PAD * 2 + HEADER_HEIGHT + visibleRows * ROW_HEIGHT;
    }

    int bodyTop() {
        return y + PAD + HEADER_HEIGHT;
    }

    int bodyHeight() {
        return visibleRows * ROW_HEIGHT;
    }

    /**
     * The scrollbar track is 3 units wide and sits just inside the right padding.
     */
    int scrollbarX() {
        return x + width - PAD - 3;
    }

    int columnWidth(int column) {
        return columnWidths[column];
    }

    /**
     * Sums the widths of the earlier columns plus a GAP after each, starting past the padding and
     * the gutter where the row sign is drawn.
     */
    int columnX(int column) {
        int result = x + PAD + GUTTER;
        for (int index = 0; index < column; index++) result += columnWidths[index] + GAP;
        return result;
    }

    String cell(int row, int column) {
        return cells.get(row).get(column);
    }

    void place(int nextX, int nextY) {
        x = nextX;
        y = nextY;
    }

    /**
     * Must run after setChanges and before render. The row count is (maxHeight - 24) / 16, clamped
     * to 1..MAX_ROWS and never more than the number of changes; maxHeight 100 gives 4 rows, and an
     * empty list gives 0.
     */
    void layout(Font font, int nextWidth, int maxHeight) {
        visibleRows = Math.min(changes.size(), Math.max(
                1, Math.min(MAX_ROWS, (maxHeight - PAD * 2 - HEADER_HEIGHT) / ROW_HEIGHT)));
        // Re-clamps the offset, because fewer visible rows or a new list can shrink maxScroll.
        scrollOffset = Math.min(scrollOffset, maxScroll());
        if (layoutFont == font && width == nextWidth && resourceRevision == ClientResources.revision()) return;
        width = nextWidth;
        layoutFont = font;
        resourceRevision = ClientResources.revision();
        // The width left after both pads, both gutters and three gaps; a width of 231 gives 200.
        int available = Math.max(4, width - PAD * 2 - GUTTER * 2 - GAP * 3);
        // With 200 available, Mod gets 48, From and To get 36 each, and Keybind takes the
        // remaining 80, absorbing any rounding loss.
        columnWidths[0] = available * 24 / 100;
        columnWidths[2] = available * 18 / 100;
        columnWidths[3] = columnWidths[2];
        columnWidths[1] = available - columnWidths[0] - columnWidths[2] - columnWidths[3];
        List<String> nextHeaders = new ArrayList<>();
        for (int column = 0; column < 4; column++) {
            nextHeaders.add(fit(font, HEADERS[column], columnWidths[column]));
        }
        headers = List.copyOf(nextHeaders);
        List<List<String>> next = new ArrayList<>();
        for (BindingChange change : changes) {
            List<String> row = new ArrayList<>();
            for (int column = 0; column < 4; column++) {
                row.add(fit(font, value(change, column), columnWidths[column]));
            }
            next.add(List.copyOf(row));
        }
        cells = List.copyOf(next);
    }

    static String fit(Font font, String value, int valueWidth) {
        // Divides by TEXT_SCALE because drawCell scales text by it, and keeps 6 units spare;
        // valueWidth 36 gives floor(30 / 0.65) = 46, and widths under 6 give 0.
        int max = Math.max(0, (int) Math.floor((valueWidth - 6) / TEXT_SCALE));
        if (font.m_92895_(value) <= max) return value;
        String ellipsis = "...";
        // If even the ellipsis does not fit, only a cut-down ellipsis is returned.
        if (font.m_92895_(ellipsis) > max) return font.m_92834_(ellipsis, max);
        // Otherwise the value is cut short enough to leave room for the ellipsis after it.
        return font.m_92834_(value, max - font.m_92895_(ellipsis)) + ellipsis;
    }

    private static String value(BindingChange change, int column) {
        return switch (column) {
            case 0 -> change.mod();
            case 1 -> change.binding();
            case 2 -> change.fromKey();
            case 3 -> change.toKey();
            // Any index outside 0..3 throws.
            default -> throw new IllegalArgumentException("Unknown change column");
        };
    }

    /**
     * Moves exactly one row per call, whatever the magnitude; positive amounts move toward the
     * top.
     */
    void scroll(double amount) {
        scrollOffset = Math.max(0, Math.min(maxScroll(), scrollOffset - (int) Math.signum(amount)));
    }

    /**
     * The hit zone spans 6 units around the track horizontally and the body rows vertically; no
     * drag starts when all rows fit.
     */
    boolean beginDrag(int mouseX, int mouseY) {
        if (maxScroll() == 0 || mouseX < scrollbarX() - 2 || mouseX >= scrollbarX() + 4
                || mouseY < bodyTop() || mouseY >= bodyTop() + bodyHeight()) {
            return false;
        }
        dragging = true;
        // Applying drag at once makes a click on the track jump straight to that position.
        return drag(mouseY);
    }

    boolean drag(int mouseY) {
        if (!dragging || bodyHeight() <= 0) return false;
        // Maps the pointer's place in the body to 0..1 and guards against dividing by zero; with
        // bodyHeight 64, maxScroll 4 and the pointer 32 units down, progress is 32/63 ≈ 0.51, so
        // the offset becomes 2.
        float progress = Math.max(0.0F, Math.min(1.0F,
                (float) (mouseY - bodyTop()) / Math.max(1, bodyHeight() - 1)));
        scrollOffset = Math.round(progress * maxScroll());
        return true;
    }

    void endDrag() {
        dragging = false;
    }

    void render(GuiGraphics graphics, Font font, int width, int height, int scale, int mouseX, int mouseY,
                float alpha, boolean interactive) {
        if (changes.isEmpty()) return;
        // Layout coordinates are converted using half the screen width and height; the width and
        // height parameters here are screen sizes, while this.width is the table width.
        int left = OverlayRenderHelper.scaleX(x, width / 2, scale);
        int top = OverlayRenderHelper.scaleY(y, height / 2, scale);
        graphics.m_280509_(left, top, left + this.width * scale, top + height() * scale,
                OverlayRenderHelper.withAlpha(BACKGROUND, alpha));
        OverlayRenderHelper.drawRoundedRectOutline(graphics, left, top, this.width * scale, height() * scale,
                scale, OverlayRenderHelper.withAlpha(0xFF4A505A, alpha), scale);
        // Hover is recomputed every frame, so renderTooltip only reflects the last render call.
        hoveredId = null;
        hoveredValue = null;
        for (int column = 0; column < 4; column++) {
            // Headers pass a background of 0, which drawCell treats as no background.
            drawCell(graphics, font, headers.get(column), columnX(column), y + PAD, columnWidths[column],
                    HEADER_HEIGHT, 0, 0xFFB9C2CF, width, height, scale, alpha);
        }
        for (int visible = 0; visible < visibleRows; visible++) {
            int row = scrollOffset + visible;
            BindingChange change = changes.get(row);
            // Centres the 12-unit cell in the 16-unit row, an offset of 2.
            int rowTop = bodyTop() + visible * ROW_HEIGHT + (ROW_HEIGHT - CELL_HEIGHT) / 2;
            // The sign strip has one colour for REMOVED and another for ADDED and REASSIGNED.
            int sign = change.kind() == BindingChange.Kind.REMOVED ? 0xFFEF929A : 0xFF89BFF5;
            int signX = left + PAD * scale;
            int signY = OverlayRenderHelper.scaleY(rowTop, height / 2, scale);
            graphics.m_280509_(signX, signY, signX + 2 * scale,
                    signY + CELL_HEIGHT * scale, OverlayRenderHelper.withAlpha(sign, alpha));
            for (int column = 0; column < 4; column++) {
                // From is highlighted when an old key exists (REMOVED, REASSIGNED) and To when a
                // new key exists (ADDED, REASSIGNED); for REMOVED, To takes the same colours as
                // the From highlight.
                boolean removed = column == 2 && change.kind() != BindingChange.Kind.ADDED;
                boolean added = column == 3 && change.kind() != BindingChange.Kind.REMOVED;
                int background = removed || column == 3 && !added ? 0xFF493035
                        : added ? 0xFF284967 : 0xFF30353D;
                int foreground = removed || column == 3 && !added ? 0xFFFFB0B5
                        : added ? 0xFFB8DDFF : 0xFFE0E4EB;
                drawCell(graphics, font, cell(row, column), columnX(column), rowTop, columnWidths[column],
                        CELL_HEIGHT, background, foreground, width, height, scale, alpha);
                // The hit test is in layout units, so mouseX and mouseY must be in that space too.
                if (interactive && mouseX >= columnX(column) && mouseX < columnX(column) + columnWidths[column]
                        && mouseY >= rowTop && mouseY < rowTop + CELL_HEIGHT) {
                    hoveredId = row + ":" + column;
                    // Stores the untruncated value, so the tooltip shows the text that fit cut
                    // off.
                    hoveredValue = value(change, column);
                }
            }
        }
        // Skipping when maxScroll is 0 also avoids dividing by it below.
        if (maxScroll() > 0) {
            int trackX = OverlayRenderHelper.scaleX(scrollbarX(), width / 2, scale);
            int trackY = OverlayRenderHelper.scaleY(bodyTop(), height / 2, scale);
            int trackHeight = bodyHeight() * scale;
            // The thumb is proportional to the visible share, with a minimum of 4 units; at scale
            // 2 with 4 of 8 rows visible, the track is 128 and the thumb 64, and offset 2 places
            // the thumb 32 below the track top.
            int thumbHeight = Math.max(4 * scale, trackHeight * visibleRows / changes.size());
            int thumbY = trackY + (trackHeight - thumbHeight) * scrollOffset / maxScroll();
            graphics.m_280509_(trackX, trackY, trackX + 3 * scale, trackY + trackHeight,
                    OverlayRenderHelper.withAlpha(0xFF343A44, alpha));
            graphics.m_280509_(trackX, thumbY, trackX + 3 * scale, thumbY + thumbHeight,
                    OverlayRenderHelper.withAlpha(0xFFAFBCCD, alpha));
        }
        tooltip.update(hoveredId, mouseX, mouseY);
    }

    void renderTooltip(GuiGraphics graphics, Font font, int width, int height, int scale,
                       int mouseX, int mouseY) {
        // Depends on render having run this frame to set the hovered cell.
        if (hoveredValue == null) return;
        tooltip.renderIfReady(graphics, font, width, height, scale, mouseX, mouseY, hoveredId,
                List.of(Component.m_237113_(hoveredValue)));
    }

    private static void drawCell(GuiGraphics graphics, Font font, String text, int x, int y, int width,
                                 int height, int background, int color, int screenWidth, int screenHeight,
                                 int scale, float alpha) {
        int left = OverlayRenderHelper.scaleX(x, screenWidth / 2, scale);
        int top = OverlayRenderHelper.scaleY(y, screenHeight / 2, scale);
        // A background of 0 skips the fill, which is how the headers are drawn.
        if (background != 0) {
            OverlayRenderHelper.fillRoundedRect(graphics, left, top, width * scale, height * scale, scale,
                    OverlayRenderHelper.withAlpha(background, alpha));
        }
        // The finally block makes the closing m_85849_ call run even if drawing throws, pairing it
        // with this m_85836_ call.
        graphics.m_280168_().m_85836_();
        try {
            // Moves to the horizontal centre of the cell and down by half of what remains of the
            // cell height after font.f_92710_ scaled by TEXT_SCALE, then scales by scale *
            // TEXT_SCALE.
            graphics.m_280168_().m_85837_(left + width * scale / 2.0,
                    top + (height - font.f_92710_ * TEXT_SCALE) * scale / 2.0, 0.0);
            graphics.m_280168_().m_85841_(scale * TEXT_SCALE, scale * TEXT_SCALE, 1.0F);
            graphics.m_280137_(font, text, 0, 0, OverlayRenderHelper.withAlpha(color, alpha));
        } finally {
            graphics.m_280168_().m_85849_();
        }
    }
}
