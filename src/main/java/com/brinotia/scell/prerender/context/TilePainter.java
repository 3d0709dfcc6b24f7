/*
 * Walks the tile's cells row by row, skipping rows and columns without positive size. For each
 * painted cell or merged range it adds to one RenderData the fill, highlight fills, borders and
 * text, each only when present; grid lines, when enabled, are added before any cell. Positions
 * come from the shared SheetViewport and are shifted by the tile's own bounds so that they start
 * at the tile's corner. Conditional formatting is evaluated for the whole sheet on each paint
 * call, and the rules matching a styled cell are merged over its style and may add a data bar.
 * Text of an unmerged cell may be clipped wider than the cell, over blank neighbours inside the
 * tile.
 */
package com.brinotia.scell.prerender.context;

import com.brinotia.scell.model.document.condformat.CondFormatResults;
import com.brinotia.scell.model.document.condformat.CondFormatResults.EvaluationResult;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scell.model.styleconv.StyleMerger;
import com.brinotia.scell.prerender.data.model.RenderOptions;
import com.brinotia.scell.prerender.data.model.Tile;
import com.brinotia.scell.prerender.data.render.RenderData;
import com.brinotia.scell.prerender.data.textlayout.TextLayoutContext;
import com.brinotia.scomponents.enums.BorderType;
import com.brinotia.scomponents.enums.HorizontalAlignment;
import com.brinotia.scomponents.enums.ValueType;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.PatternFill;
import com.brinotia.scomponents.services.condformat.AddressedRule;
import com.brinotia.scomponents.services.condformat.DataBarRule;
import com.brinotia.scomponents.services.condformat.Formatting.DxfStyle;
import com.brinotia.scomponents.services.condformat.StyledRule;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.geometry.AreaBounds;
import com.brinotia.scomponents.services.model.geometry.Border2;
import com.brinotia.scomponents.services.model.style.Alignments;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.model.value.TextStyle;
import com.brinotia.scomponents.services.model.value.Value;
import com.brinotia.scomponents.services.model.value.richstring.RichStringBuilder;
import com.brinotia.scomponents.services.model.value.richstring.RichStringInternal;
import com.brinotia.scomponents.services.model.value.richstring.RichStringWrapper;
import com.brinotia.scomponents.services.render.Border;
import com.brinotia.scomponents.services.render.DataBarInfo;
import com.brinotia.scomponents.services.render.DimensionType;
import com.brinotia.scomponents.services.render.FillOptions;
import com.brinotia.scomponents.services.render.PatternStyleFill;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Turns the cells of one tile into {@link RenderData}: fills, grid lines, borders, data bars and laid-out
 * text, in points relative to the tile's top-left corner, with the sheet's conditional formats laid over
 * the cells' styles. A merged range is drawn as one cell by the tile holding its top-left cell.
 */
final class TilePainter {
    /** Space between a cell edge and its text. */
    static final double CELL_PADDING = 1.5;

    private final SheetViewport viewport;
    private final TextLayoutContext textLayout;
    private final RenderOptions options;
    private final ARGB gridColor;
    /**
     * Width of the thinnest line. Grid lines, border widths, dash lengths, double-border spacing
     * and the data bar's side inset are all multiples of it.
     */
    private final double hairline;

    TilePainter(SheetViewport viewport, TextLayoutContext textLayout, RenderOptions options, ARGB gridColor,
                double hairline) {
        this.viewport = viewport;
        this.textLayout = textLayout;
        this.options = options;
        this.gridColor = gridColor;
        this.hairline = hairline;
    }

    RenderData paint(Tile tile) {
        Sheet3 sheet = viewport.getSheet();
        Address cells = tile.getRange().getCells();
        Border2 origin = tile.getRange().getBounds();
        RenderData data = new RenderData();
        // Only merged ranges touching the tile are kept; they decide both the grid gaps and which
        // cell draws each range.
        List<Address> merged = sheet.mergedRangesIn(cells).collect(Collectors.toList());
        // Highlights touching the tile, with their colours; each one is tested again per cell in
        // paintCell.
        List<Map.Entry<Address, ARGB>> highlights = sheet.getHighlights().entrySet().stream()
                .filter(h -> h.getKey().intersect(cells)).collect(Collectors.toList());
        List<AddressedRule> rules = sheet.getStorages().getConditionalFormatting().rulesIn(cells);
        // Evaluated for the whole sheet on every paint call, then read per rule and per cell in
        // applyConditionalFormats.
        CondFormatResults results = sheet.getConditionalFormats().evaluate(sheet);

        // Grid lines go in before any cell's borders, so borders come after them in the line list.
        // Print preview hides grid lines even when they are switched on.
        if (options.isGridLinesVisible() && !options.isPrintPreview()) {
            drawGrid(data, cells, origin, merged);
        }
        for (int row = cells.getTop(); row <= cells.getBottom(); row++) {
            if (viewport.rowHeight(row) <= 0) {
                continue;
            }
            for (int column = cells.getLeft(); column <= cells.getRight(); column++) {
                if (viewport.columnWidth(column) <= 0) {
                    continue;
                }
                PointAddress address = PointAddress.create(row, column);
                Address range = mergedRangeOf(merged, address);
                // A merged range is painted once per tile: by its top-left cell, or by its first
                // cell inside this tile when the top-left cell lies in an earlier tile. Example: a
                // range over rows 2 to 5 and columns 2 to 4, in a tile starting at row 4 and
                // column 1, is painted from row 4, column 2, and its other cells are skipped.
                if (range != null && !range.getTopLeft().equals(address)
                        && !(row == Math.max(range.getTop(), cells.getTop())
                        && column == Math.max(range.getLeft(), cells.getLeft()))) {
                    continue;
                }
                if (range != null && !range.getTopLeft().equals(address)) {
                    // the range starts in an earlier tile: this tile draws its part from the anchor cell
                    address = range.getTopLeft();
                }
                // A merged range gets the bounds of the whole range, which can start above or left
                // of the tile and so have negative coordinates.
                Border2 bounds = range == null
                        ? cellBounds(row, row, column, column, origin)
                        : cellBounds(range.getTop(), range.getBottom(), range.getLeft(), range.getRight(), origin);
                paintCell(data, sheet, address, bounds, range != null, cells, highlights, rules, results);
            }
        }
        return data;
    }

    /**
     * A linear scan that returns the first listed range containing the cell, or null when no range
     * does.
     */
    private static Address mergedRangeOf(List<Address> merged, PointAddress address) {
        for (Address range : merged) {
            if (range.contains(address)) {
                return range;
            }
        }
        return null;
    }

    /**
     * Viewport positions are relative to the grid's top-left corner; subtracting the tile's origin
     * makes them relative to the tile, in top, left, bottom, right order.
     */
    private Border2 cellBounds(int top, int bottom, int left, int right, Border2 origin) {
        return new Border2(
                viewport.rowTopY(top) - origin.getTop(),
                viewport.columnLeftX(left) - origin.getLeft(),
                viewport.rowBottomY(bottom) - origin.getTop(),
                viewport.columnRightX(right) - origin.getLeft());
    }

    /** The grid lines of the tile, broken where they would cross a merged range. */
    private void drawGrid(RenderData data, Address cells, Border2 origin, List<Address> merged) {
        // Each row draws only its bottom line and each column only its right line, so no line is
        // drawn along the tile's own top and left edges.
        for (int row = cells.getTop(); row <= cells.getBottom(); row++) {
            if (viewport.rowHeight(row) > 0) {
                int line = row;
                // A range breaks the line below a row only if it continues past that row, so the
                // range's outer bottom edge keeps its grid line. The gap covers the range's full
                // horizontal span in tile points.
                List<double[]> gaps = merged.stream().filter(range -> range.getTop() <= line && line < range.getBottom())
                        .map(range -> new double[]{viewport.columnLeftX(range.getLeft()) - origin.getLeft(),
                                viewport.columnRightX(range.getRight()) - origin.getLeft()})
                        .collect(Collectors.toList());
                drawGridLine(data, true, viewport.rowBottomY(row) - origin.getTop(), origin.getWidth(), gaps);
            }
        }
        for (int column = cells.getLeft(); column <= cells.getRight(); column++) {
            if (viewport.columnWidth(column) > 0) {
                int line = column;
                // The same rule applies to vertical lines: there is a gap only where the range
                // continues to the right of this column.
                List<double[]> gaps = merged.stream().filter(range -> range.getLeft() <= line && line < range.getRight())
                        .map(range -> new double[]{viewport.rowTopY(range.getTop()) - origin.getTop(),
                                viewport.rowBottomY(range.getBottom()) - origin.getTop()})
                        .collect(Collectors.toList());
                drawGridLine(data, false, viewport.columnRightX(column) - origin.getLeft(), origin.getHeight(), gaps);
            }
        }
    }

    private void drawGridLine(RenderData data, boolean horizontal, double at, double length, List<double[]> gaps) {
        // Gaps are sorted so segments can be cut from left to right. The running start keeps the
        // larger end, so overlapping gaps leave nothing drawn inside them. Example: length 100
        // with gaps 10 to 30 and 20 to 25 draws 0 to 10 and 30 to 100.
        gaps.sort(Comparator.comparingDouble(gap -> gap[0]));
        double start = 0;
        for (double[] gap : gaps) {
            drawGridSegment(data, horizontal, at, start, gap[0]);
            start = Math.max(start, gap[1]);
        }
        drawGridSegment(data, horizontal, at, start, length);
    }

    private void drawGridSegment(RenderData data, boolean horizontal, double at, double from, double to) {
        // Empty or backwards segments are dropped. They arise when gaps overlap or when a gap
        // starts before 0, as happens with a range reaching left of or above the tile.
        if (to > from) {
            if (horizontal) {
                data.addLine(from, at, to, at, gridColor, hairline, null);
            } else {
                data.addLine(at, from, at, to, gridColor, hairline, null);
            }
        }
    }

    private void paintCell(RenderData data, Sheet3 sheet, PointAddress address, Border2 bounds, boolean merged,
                           Address cells, List<Map.Entry<Address, ARGB>> highlights, List<AddressedRule> rules,
                           CondFormatResults results) {
        // For a merged range this is the anchor cell's style, and it is used for the whole range.
        DirectStyle style = sheet.getStyle(address);
        // Conditional formats are applied only to a cell that has a style, and only when some rule
        // covers the tile.
        if (style != null && !rules.isEmpty()) {
            style = applyConditionalFormats(data, rules, results, address, style, bounds);
        }
        ARGB fill = style == null ? null : style.getFillBackgroundColor();
        if (isVisible(fill)) {
            data.addFill(bounds, fill);
        }
        // Highlight fills come after the cell's own fill in the fill list. Several highlights
        // covering the cell each add a fill.
        for (Map.Entry<Address, ARGB> highlight : highlights) {
            if (highlight.getKey().contains(address)) {
                data.addFill(bounds, highlight.getValue());
            }
        }
        // Borders follow the bounds, so a merged range gets the anchor's borders around the whole
        // range.
        if (style != null && style.getBorders() != null) {
            drawBorder(data, style.getBorders().getTop(), bounds.getLeft(), bounds.getTop(), bounds.getRight(), bounds.getTop());
            drawBorder(data, style.getBorders().getBottom(), bounds.getLeft(), bounds.getBottom(), bounds.getRight(), bounds.getBottom());
            drawBorder(data, style.getBorders().getLeft(), bounds.getLeft(), bounds.getTop(), bounds.getLeft(), bounds.getBottom());
            drawBorder(data, style.getBorders().getRight(), bounds.getRight(), bounds.getTop(), bounds.getRight(), bounds.getBottom());
        }
        if (options.isContentVisible()) {
            CellContent<?> cell = sheet.getCell(address);
            // Text needs a style, because its format, font and alignment all come from it.
            if (cell != null && !cell.isBlank() && style != null) {
                paintText(data, cell.getValue(), style, bounds,
                        merged ? null : overflowRange(sheet, address, cells));
            }
        }
    }

    /**
     * The style with the formats of the rules matching the cell laid over it, as their evaluators found
     * them: a rule listed first (of higher priority) wins, and a matching rule that stops if true ends the
     * rules. The bar of the first matching data bar rule is added to the data.
     */
    private DirectStyle applyConditionalFormats(RenderData data, List<AddressedRule> rules, CondFormatResults results,
                                                PointAddress address, DirectStyle style, Border2 bounds) {
        // Rules are collected in list order. Collection stops after the first matching rule whose
        // isFlag is true.
        List<AddressedRule> matching = new ArrayList<>();
        for (AddressedRule rule : rules) {
            EvaluationResult<?> result = results.get(rule);
            if (result != null && result.contains(address)) {
                matching.add(rule);
                if (rule.isFlag()) {
                    break;
                }
            }
        }
        DataBarInfo bar = null;
        // Rules are applied from the last matching one back to the first, so an earlier rule's
        // format lands on top and wins. For the same reason, bar ends up holding the first
        // matching data bar rule's bar.
        for (int i = matching.size() - 1; i >= 0; i--) {
            AddressedRule rule = matching.get(i);
            // This is non-null, because only rules with a result reached the matching list.
            Object value = results.get(rule).get(address);
            // A styled rule's format is used even when its value is a colour. Otherwise a colour
            // value becomes a solid fill, and a number from a data bar rule becomes a bar.
            if (rule.getRule() instanceof StyledRule) {
                DxfStyle dxf = ((StyledRule) rule.getRule()).getStyle();
                if (dxf != null) {
                    style = StyleMerger.merge(style, style, dxf.getStyle());
                    // A number format from the rule replaces the cell's format only when the rule
                    // gives one.
                    style = dxf.getFormat() != null ? style.withFormat(dxf.getFormat()) : style;
                }
            } else if (value instanceof ARGB) {
                style = style.withFill(new PatternStyleFill(PatternFill.SOLID, (ARGB) value, (ARGB) value));
            } else if (rule.getRule() instanceof DataBarRule && value instanceof Double) {
                bar = dataBar(((DataBarRule) rule.getRule()).getColor(), (Double) value, bounds);
            }
        }
        // At most one bar per cell is added, into the data bar list, which is kept apart from
        // fills.
        if (bar != null) {
            data.addDataBar(bar);
        }
        return style;
    }

    /** A bar from the cell's left edge over the share of its width, a little inside its top and bottom. */
    private DataBarInfo dataBar(ARGB color, double share, Border2 bounds) {
        // The inset is a quarter of the height for short cells: 4 points high gives 1, and 20
        // points high gives the full 1.5.
        double inset = Math.min(CELL_PADDING, bounds.getHeight() / 4);
        // The bar starts one hairline inside the left edge, and its full length is the width less
        // a hairline on each side. Example: width 60, hairline 1 and share 0.5 give a bar from
        // left + 1 to left + 30.
        AreaBounds area = AreaBounds.of(bounds.getLeft() + hairline, bounds.getTop() + inset,
                bounds.getLeft() + hairline + (bounds.getWidth() - 2 * hairline) * share, bounds.getBottom() - inset,
                DimensionType.POINTS);
        return new DataBarInfo(area, new FillOptions(new PatternStyleFill(PatternFill.SOLID, color, color), false, share, true));
    }

    private static boolean isVisible(ARGB color) {
        // Null, no-colour and transparent all count as nothing to fill.
        return color != null && !color.equals(ARGB.NO_COLOR) && !color.equals(ARGB.TRANSPARENT);
    }

    private void drawBorder(RenderData data, Border border, double x1, double y1, double x2, double y2) {
        if (border == null || border.isNone() || border.getType() == BorderType.NONE) {
            return;
        }
        // Automatic or invisible border colours are drawn black.
        ARGB color = isVisible(border.getColor()) && !border.getColor().equals(ARGB.AUTO) ? border.getColor() : ARGB.BLACK;
        BorderType type = border.getType();
        // A double border is two hairlines set one hairline to each side of the edge, offset
        // across the edge's direction. A horizontal edge is recognised by equal y values, and the
        // width and dash helpers are not used for it.
        if (type == BorderType.DOUBLE) {
            boolean horizontal = y1 == y2;
            double shift = hairline;
            data.addLine(x1 - (horizontal ? 0 : shift), y1 - (horizontal ? shift : 0),
                    x2 - (horizontal ? 0 : shift), y2 - (horizontal ? shift : 0), color, hairline, null);
            data.addLine(x1 + (horizontal ? 0 : shift), y1 + (horizontal ? shift : 0),
                    x2 + (horizontal ? 0 : shift), y2 + (horizontal ? shift : 0), color, hairline, null);
            return;
        }
        data.addLine(x1, y1, x2, y2, color, lineWidth(type), dashes(type));
    }

    /**
     * Medium styles are twice the hairline, thick is three times, and every other style is one
     * hairline.
     */
    private double lineWidth(BorderType type) {
        switch (type) {
            case MEDIUM:
            case MEDIUM_DASHED:
            case MEDIUM_DASH_DOT:
            case MEDIUM_DASH_DOT_DOT:
            case SLANT_DASH_DOT:
                return hairline * 2;
            case THICK:
                return hairline * 3;
            default:
                return hairline;
        }
    }

    /**
     * Dash and gap lengths are multiples of the hairline, so with a hairline of 0.5 a dashed
     * border is 2 on, 1 off; null means a solid line.
     */
    private double[] dashes(BorderType type) {
        double w = hairline;
        switch (type) {
            case DASHED:
            case MEDIUM_DASHED:
                return new double[]{4 * w, 2 * w};
            case DOTTED:
            case HAIR:
                return new double[]{w, w};
            case DASH_DOT:
            case MEDIUM_DASH_DOT:
            case SLANT_DASH_DOT:
                return new double[]{4 * w, 2 * w, w, 2 * w};
            case DASH_DOT_DOT:
            case MEDIUM_DASH_DOT_DOT:
                return new double[]{4 * w, 2 * w, w, 2 * w, w, 2 * w};
            default:
                return null;
        }
    }

    /** The blank cells left and right of the cell, within the tile, that its text may run over. */
    private static int[] overflowRange(Sheet3 sheet, PointAddress address, Address cells) {
        // Widens left and right while the neighbour in the same row is blank or has no cell,
        // stopping at the tile's edge columns.
        int left = address.getColumnIndex();
        int right = left;
        while (left > cells.getLeft() && isBlank(sheet, PointAddress.create(address.getRowIndex(), left - 1))) {
            left--;
        }
        while (right < cells.getRight() && isBlank(sheet, PointAddress.create(address.getRowIndex(), right + 1))) {
            right++;
        }
        // Returns the leftmost column, the rightmost column and the cell's own column, which
        // paintText uses to measure the shifts.
        return new int[]{left, right, address.getColumnIndex()};
    }

    private static boolean isBlank(Sheet3 sheet, PointAddress address) {
        CellContent<?> cell = sheet.getCell(address);
        return cell == null || cell.isBlank();
    }

    private void paintText(RenderData data, Value<?> value, DirectStyle style, Border2 bounds, int[] overflow) {
        RichStringInternal text;
        // Rich text keeps its own runs. Any other value is formatted with the style's number
        // format and written in the style's font.
        if (value.getValueType() == ValueType.RICH_STRING && value.getValue() instanceof RichStringInternal) {
            text = (RichStringInternal) value.getValue();
        } else {
            String formatted = FormatDefaults.getFormatter().apply(style.getFormat(), value).getText();
            if (formatted == null || formatted.isEmpty()) {
                return;
            }
            text = RichStringBuilder.create().add(formatted, style.getFont()).build();
        }
        if (text.isEmpty()) {
            return;
        }
        Alignments alignments = style.getAlignments();
        // The resolved horizontal alignment, which is computed from both the value and the style,
        // replaces the stored one; the other alignment settings are kept.
        HorizontalAlignment horizontal = TextLayoutContext.resolveAlignment(value, style);
        alignments = new Alignments(horizontal, alignments.getVertical(), alignments.isWrapText(),
                alignments.getIndent(), alignments.getTextRotation());
        // each indent level moves the text the width of a digit away from the side it is aligned to
        double indent = alignments.getIndent() * textLayout.measureTextWidth(style.getFont(), "0");
        // Padding applies on both sides, the indent only on the aligned side. Example: an indent
        // of 2 with a digit 6 points wide moves left-aligned text 1.5 + 12 points in from the left
        // edge.
        Border2 textBounds = new Border2(bounds.getTop(),
                bounds.getLeft() + CELL_PADDING + (horizontal == HorizontalAlignment.LEFT ? indent : 0),
                bounds.getBottom(), bounds.getRight() - CELL_PADDING - (horizontal == HorizontalAlignment.RIGHT ? indent : 0));
        if (alignments.isWrapText()) {
            // Wrapping uses the padded width, clamped at zero when padding and indent exceed a
            // narrow cell.
            text = RichStringWrapper.wrapWithMetrics(text, Math.max(0, textBounds.getWidth()), textLayout.getMetricsProvider());
        }
        // text may run over the empty cells beside it, as far as the tile goes; wrapped text stays in its cell
        Border2 clip = bounds;
        // Numeric values and merged ranges keep the cell's own bounds as the clip.
        if (overflow != null && !alignments.isWrapText() && value.getValueType() != ValueType.NUMERIC) {
            // shiftLeft is zero or negative, because the overflow's left column is never right of
            // the cell. Left-aligned text keeps its left edge and runs only right, right-aligned
            // text keeps its right edge, and other alignments extend both ways. Example: blank
            // 50-point columns on each side of a centred cell give a clip 100 points wider than
            // the cell.
            double shiftLeft = viewport.columnLeftX(overflow[0]) - viewport.columnLeftX(overflow[2]);
            double left = horizontal == HorizontalAlignment.LEFT ? bounds.getLeft() : bounds.getLeft() + shiftLeft;
            double right = horizontal == HorizontalAlignment.RIGHT
                    ? bounds.getRight()
                    : bounds.getRight() + viewport.columnRightX(overflow[1]) - viewport.columnRightX(overflow[2]);
            clip = new Border2(bounds.getTop(), left, bounds.getBottom(), right);
        }
        List<List<TextStyle>> lines = new ArrayList<>();
        // Alignment uses the cell's padded bounds, while the clip may be wider. Each resulting
        // line is added with that clip, and RenderData drops empty lines.
        textLayout.layout(lines, new ArrayList<>(), text, alignments, textBounds, clip, CELL_PADDING);
        for (List<TextStyle> line : lines) {
            data.addText(clip, line);
        }
    }
}
