/*
 * Writes border lines onto rectangular cell ranges and reads them back. apply sends a border side
 * to helpers that rebuild each affected cell's direct style from its current style plus the sheet
 * defaults, and write it through a StyleWriter. Outer edges also clear the facing side of the cell
 * just beyond the range, and inner edges set both sides of every shared edge. The static queries
 * report a top-border color or line type only when the whole range agrees. withNeighborBorders
 * fills a single cell's empty sides from its neighbours' facing sides.
 */
package com.brinotia.scell.model.document.workbook.borders;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scomponents.api.model.String.CommentConverter;
import com.brinotia.scomponents.enums.BorderType;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.BorderLineType;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.model.style.StyleBuilder;
import com.brinotia.scomponents.services.render.Border;
import com.brinotia.scomponents.services.render.BorderSide;
import com.brinotia.scomponents.services.render.Borders;

import java.util.Iterator;
import java.util.function.Function;

public class RangeBorderApplier {
    /**
     * Both fields are reassigned on every apply call, so the private helpers always work on the
     * sheet passed to the most recent call.
     */
    private Sheet3 context;
    private StyleWriter styleWriter;

    /**
     * For example, OUTSIDE on rows 2..4, columns 3..5 draws the top of row 2, left of column 3,
     * right of column 5 and bottom of row 4. It also clears row 1's bottom, column 2's right,
     * column 6's left and row 5's top over the same span.
     */
    public void apply(Sheet3 context, Address range, BorderSide borderSide, Border border) {
        this.context = context;
        this.styleWriter = new StyleWriter(context);

        switch (borderSide) {
            case OUTSIDE:
                applyTopEdge(range, border);
                applyLeftEdge(range, border);
                applyRightEdge(range, border);
                applyBottomEdge(range, border);
                break;
            case TOP:
                applyTopEdge(range, border);
                break;
            case LEFT:
                applyLeftEdge(range, border);
                break;
            case BOTTOM:
                applyBottomEdge(range, border);
                break;
            case RIGHT:
                applyRightEdge(range, border);
                break;
            case INSIDE_HORIZONTAL:
                applyInsideHorizontal(range, border);
                break;
            case INSIDE_VERTICAL:
                applyInsideVertical(range, border);
                break;
            case INSIDE:
                applyInsideVertical(range, border);
                applyInsideHorizontal(range, border);
                break;
            default:
                // For any other side, the facing sides of the cells around the range are cleared
                // first, and then the given side is set on every cell inside the range.
                applyNeighborBorders(range, Border.NONE);
                applyBorderToRange(range, borderSide, border);
                break;
        }

    }

    // Sets the facing sides of the cells just outside the range
    private void applyNeighborBorders(Address range, Border border) {
        // Row and column indexes start at 1, so column 1 has no left neighbour. For columns 3..5,
        // column 2 gets its right side set and column 6 its left.
        if (range.getLeft() > 1) {
            applySideBorder(
                    range
                            .withLeft(range.getLeft() - 1)
                            .withRight(range.getLeft() - 1),
                    BorderSide.RIGHT,
                    border
            );
        }
        // 16384 is the last column index this code allows, and 1048576 below is the last row
        // index.
        if (range.getRight() < 16384) {
            applySideBorder(
                    range
                            .withRight(range.getRight() + 1)
                            .withLeft(range.getRight() + 1),
                    BorderSide.LEFT,
                    border
            );
        }
        if (range.getTop() > 1) {
            applySideBorder(
                    range
                            .withTop(range.getTop() - 1)
                            .withBottom(range.getTop() - 1),
                    BorderSide.BOTTOM,
                    border
            );
        }
        if (range.getBottom() < 1048576) {
            applySideBorder(
                    range
                            .withBottom(range.getBottom() + 1)
                            .withTop(range.getBottom() + 1),
                    BorderSide.TOP,
                    border
            );
        }
    }


    /**
     * The top row gets the new top side. The row above then has its bottom side cleared, so its
     * old line does not remain on the same shared edge.
     */
    private void applyTopEdge(Address range, Border border) {
        Address topEdge = Address.address(
                range.getTop(), range.getLeft(), range.getTop(), range.getRight()
        );
        applySideBorder(topEdge, BorderSide.TOP, border);

        int outerRowIndex = range.getTop() - 1;
        // A range starting at row 1 has no row above, so only its own top side is written.
        if (outerRowIndex < 1) {
            return;
        }
        Address outerEdge = Address.address(
                outerRowIndex, range.getLeft(), outerRowIndex, range.getRight()
        );
        applySideBorder(outerEdge, BorderSide.BOTTOM, Border.NONE);
    }

    private void applyRightEdge(Address range, Border border) {
        Address rightEdge = Address.address(
                range.getTop(), range.getRight(), range.getBottom(), range.getRight()
        );
        applySideBorder(rightEdge, BorderSide.RIGHT, border);

        // Mirror of the top edge: the column right of the range has its left side cleared, unless
        // the range already ends at column 16384.
        int outerColumnIndex = range.getRight() + 1;
        if (outerColumnIndex > 16384) {
            return;
        }
        Address outerEdge = Address.address(
                range.getTop(), outerColumnIndex, range.getBottom(), outerColumnIndex
        );
        applySideBorder(outerEdge, BorderSide.LEFT, Border.NONE);
    }

    private void applyBottomEdge(Address range, Border border) {
        Address bottomEdge = Address.address(
                range.getBottom(), range.getLeft(), range.getBottom(), range.getRight()
        );
        applySideBorder(bottomEdge, BorderSide.BOTTOM, border);

        // Past row 1048576 there is no row to clear.
        int outerRowIndex = range.getBottom() + 1;
        if (outerRowIndex > 1048576) {
            return;
        }
        Address outerEdge = Address.address(
                outerRowIndex, range.getLeft(), outerRowIndex, range.getRight()
        );
        applySideBorder(outerEdge, BorderSide.TOP, Border.NONE);
    }

    private void applyLeftEdge(Address range, Border border) {
        Address leftEdge = Address.address(
                range.getTop(), range.getLeft(), range.getBottom(), range.getLeft()
        );
        applySideBorder(leftEdge, BorderSide.LEFT, border);

        // Column 1 has no column to its left, so the clearing step is skipped.
        int outerColumnIndex = range.getLeft() - 1;
        if (outerColumnIndex < 1) {
            return;
        }
        Address outerEdge = Address.address(
                range.getTop(), outerColumnIndex, range.getBottom(), outerColumnIndex
        );
        applySideBorder(outerEdge, BorderSide.RIGHT, Border.NONE);
    }

    /**
     * Writes one side on every cell of the range and leaves the other three sides of each style as
     * they were.
     */
    private void applySideBorder(Address range, BorderSide side, Border border) {
        Function<DirectStyle, Borders> getBorders =
                (DirectStyle style) -> style.getBorders().withSide(side, border);

        styleWriter.setStyles(range, (DirectStyle style) ->
                editStyle(style)
                        .setBorders(getBorders.apply(style))
                        .build()
        );
    }

    private void applyInsideHorizontal(Address range, Border border) {
        // A single-row range has no inner horizontal edge.
        if (range.getTop() == range.getBottom()) {
            return;
        }
        // Rows strictly between the first and last get both top and bottom. For rows 2..5 that
        // means rows 3 and 4; for rows 2..3 no middle row exists, and only the two steps below
        // run.
        if (range.getTop() < range.getBottom() - 1) {
            Address innerRange = range
                    .withTop(range.getTop() + 1)
                    .withBottom(range.getBottom() - 1);

            styleWriter.updateStyles(innerRange, (DirectStyle style) ->
                    editStyle(style)
                            .setBorders(style.getBorders()
                                    .withSide(BorderSide.TOP, border)
                                    .withSide(BorderSide.BOTTOM, border))
                            .build()
            );
        }

        // The first row only gets a bottom side, so its outer top side is left alone.
        styleWriter.updateStyles(sideAddress(range, BorderSide.TOP), (DirectStyle style) ->
                editStyle(style)
                        .setBorders(style.getBorders().withSide(BorderSide.BOTTOM, border))
                        .build()
        );

        // The last row only gets a top side, so its outer bottom side is left alone.
        styleWriter.updateStyles(sideAddress(range, BorderSide.BOTTOM), (DirectStyle style) ->
                editStyle(style)
                        .setBorders(style.getBorders().withSide(BorderSide.TOP, border))
                        .build()
        );
    }

    /**
     * Returns the one-cell-thick strip along the given side of the range.
     */
    private Address sideAddress(Address range, BorderSide side) {
        switch (side) {
            case TOP:
                return Address.address(
                        range.getTop(), range.getLeft(), range.getTop(), range.getRight()
                );
            case LEFT:
                return Address.address(
                        range.getTop(), range.getLeft(), range.getBottom(), range.getLeft()
                );
            case BOTTOM:
                return Address.address(
                        range.getBottom(), range.getLeft(), range.getBottom(), range.getRight()
                );
            case RIGHT:
                return Address.address(
                        range.getTop(), range.getRight(), range.getBottom(), range.getRight()
                );
            default:
                // Only the four plain sides have a strip, so OUTSIDE, INSIDE and the other
                // combined values are rejected here.
                throw new IllegalArgumentException();
        }
    }

    private void applyInsideVertical(Address range, Border border) {
        // A single-column range has no inner vertical edge.
        if (range.getLeft() == range.getRight()) {
            return;
        }
        // Columns strictly between the first and last get both sides, for example columns 4..5 of
        // a range spanning 3..6.
        if (range.getLeft() < range.getRight() - 1) {
            Address innerRange = range
                    .withRight(range.getRight() - 1)
                    .withLeft(range.getLeft() + 1);

            styleWriter.updateStyles(innerRange, (DirectStyle style) ->
                    editStyle(style)
                            .setBorders(style.getBorders()
                                    .withSide(BorderSide.RIGHT, border)
                                    .withSide(BorderSide.LEFT, border))
                            .build()
            );
        }
        // The first column only gets its right side, and the last column below only its left, so
        // the range's outer vertical edges stay as they were.
        styleWriter.updateStyles(sideAddress(range, BorderSide.LEFT), (DirectStyle style) ->
                editStyle(style)
                        .setBorders(style.getBorders().withSide(BorderSide.RIGHT, border))
                        .build()
        );

        styleWriter.updateStyles(sideAddress(range, BorderSide.RIGHT), (DirectStyle style) ->
                editStyle(style)
                        .setBorders(style.getBorders().withSide(BorderSide.LEFT, border))
                        .build()
        );
    }

    /**
     * Sets the same side on every cell of the range, not only on the cells along that edge.
     */
    private void applyBorderToRange(Address range, BorderSide borderSide, Border border) {
        styleWriter.updateStyles(range, (DirectStyle style) ->
                editStyle(style)
                        .setBorders(style.getBorders().withSide(borderSide, border))
                        .build());
    }

    /**
     * Starts a builder from the cell's current style combined with the sheet's default style, so
     * each change keeps the style's other settings.
     */
    private StyleBuilder editStyle(DirectStyle style) {
        return StyleBuilder.from(style, context.getStyleContext().getDefaults());
    }

    public void applyBorder(Sheet3 context, Address range, BorderSide borderSide, Border border) {
        apply(context, range, borderSide, border);
    }

    public Borders resolveBorders(Borders borders, PointAddress address, Sheet3 context) {
        return withNeighborBorders(borders, address, context);
    }

    public static IColor getBordersColor(Address address, Sheet3 sheetContainer) {
        return uniformColor(address, sheetContainer);
    }

    public static BorderLineType getBordersLineType(Address address, Sheet3 sheetContainer) {
        return uniformLineType(address, sheetContainer);
    }

    /**
     * Returns null when no shared color is found. Otherwise the ARGB value is converted to the
     * color type through CommentConverter.
     */
    public static IColor uniformColor(Address address, Sheet3 sheetContainer) {
        ARGB uniformARGB = findUniformBorder(
                address,
                sheetContainer,
                Border::getColor,
                Borders::allTypesEqual
        );
        if (uniformARGB == null) {
            return null;
        }
        return CommentConverter.toColor(uniformARGB);
    }

    /**
     * Same approach as uniformColor, but compares the line type of the top border and converts the
     * result to a BorderLineType.
     */
    public static BorderLineType uniformLineType(Address address, Sheet3 sheetContainer) {
        BorderType uniformType = findUniformBorder(
                address,
                sheetContainer,
                Border::getType,
                Borders::allColorsEqual
        );
        if (uniformType == null) {
            return null;
        }
        return CommentConverter.toLineType(uniformType);
    }

    // Returns the top-border property shared by all cells of the range, or null if any cell differs;
    // cells without an own style are checked against the default style
    private static <TResult> TResult findUniformBorder(Address range, Sheet3 context,
                                                       Function<Border, TResult> getProperty,
                                                       Function<Borders, Boolean> lineStyleEquals) {
        // The reference value is read from the top border of the range's top-left cell style as
        // returned by getCellStyle.
        TResult firstProperty = getProperty.apply(
                context.getCellStyle(range.getTopLeft())
                        .getBorders()
                        .getTop());

        // Only cells that store their own style inside the range are iterated here. Cells without
        // one are covered by the default-style check below.
        Iterator<DirectStyle> styles = context.getModel().getStyleStorage()
                .getCellStyles().values(range).iterator();

        long propertyCount = 0;
        while (styles.hasNext()) {
            DirectStyle iterStyle = styles.next();
            propertyCount++;
            if (!isUniformBorder(iterStyle.getBorders(), firstProperty, getProperty, lineStyleEquals)) {
                return null;
            }
        }
        // The long cast keeps the cell count from overflowing int on large ranges: a full sheet is
        // 1048576 × 16384 = 2^34 cells. For example, a 3×4 range with 10 stored styles has 2 cells
        // on the default style, so the default style must match too.
        if (propertyCount < (long) range.getHeight() * range.getWidth()) {
            DirectStyle defaultStyle = context.getModel()
                    .getStyleStorage().getDefaultStyle();
            if (!isUniformBorder(defaultStyle.getBorders(), firstProperty, getProperty, lineStyleEquals)) {
                return null;
            }
        }
        return firstProperty;
    }

    /**
     * A style matches only if the passed predicate holds for its borders and its top border's
     * property equals the target.
     */
    private static <TTarget> boolean isUniformBorder(Borders borders, TTarget target,
                                                    Function<Border, TTarget> getProperty,
                                                    Function<Borders, Boolean> lineStyleEquals) {
        return lineStyleEquals.apply(borders) &&
                getProperty.apply(borders.getTop()).equals(target);
    }

    // Fills each empty side with the facing side of the adjacent cell
    public Borders withNeighborBorders(Borders borders, PointAddress address, Sheet3 context) {
        // Each empty side (equal to Border.NONE) takes the facing side of the adjacent cell. A
        // neighbour outside the sheet yields null, and the cell's own side is kept.
        int rowIndex = address.getRowIndex();
        short colIndex = address.getColumnIndex();
        Border neighborAbove = neighborBorder(rowIndex - 1, colIndex, context, BorderSide.TOP);
        Border neighborBelow = neighborBorder(rowIndex + 1, colIndex, context, BorderSide.BOTTOM);
        Border neighborLeft = neighborBorder(rowIndex, colIndex - 1, context, BorderSide.LEFT);
        Border neighborRight = neighborBorder(rowIndex, colIndex + 1, context, BorderSide.RIGHT);

        Border top = borders.getTop().equals(Border.NONE) && neighborAbove != null ? neighborAbove :
                borders.getTop();
        Border bottom = borders.getBottom().equals(Border.NONE) && neighborBelow != null ? neighborBelow :
                borders.getBottom();
        Border left = borders.getLeft().equals(Border.NONE) && neighborLeft != null ? neighborLeft :
                borders.getLeft();
        Border right = borders.getRight().equals(Border.NONE) && neighborRight != null ? neighborRight :
                borders.getRight();

        // The result is always a new Borders object; the argument is not modified.
        return new Borders(top, left, bottom, right);
    }

    /**
     * side names the side of the original cell that the neighbour touches, and the neighbour's
     * opposite side is returned. For TOP, the cell above is read and its bottom side is returned.
     */
    private static Border neighborBorder(int rowIndex, int colIndex, Sheet3 context, BorderSide side) {
        PointAddress neighborAddress;
        // If PointAddress.create throws IndexOutOfBoundsException for the index, null is returned,
        // for example for row 0 or the column past the last.
        try {
            neighborAddress = PointAddress.create(rowIndex, colIndex);
        } catch (IndexOutOfBoundsException e) {
            return null; // neighbor address out of range
        }
        switch (side) {
            case TOP: return context.getCellStyle(neighborAddress).getBorders().getBottom();
            case LEFT: return context.getCellStyle(neighborAddress).getBorders().getRight();
            case BOTTOM: return context.getCellStyle(neighborAddress).getBorders().getTop();
            case RIGHT: return context.getCellStyle(neighborAddress).getBorders().getLeft();
        }
        // Any side other than the four plain sides also yields null.
        return null;
    }
}
