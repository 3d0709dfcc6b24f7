package com.brinotia.scell.io;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.service.AnchorSpecs;
import com.brinotia.scomponents.helper.Pair2;
import com.brinotia.scomponents.services.model.drawing.CellPosition;
import com.brinotia.scomponents.services.model.drawing.Drawing;

/**
 * The anchor a drawing is written with. For a drawing turned by a quarter (rotation in 45..135 or
 * 225..315 degrees) the file keeps the box of the drawing turned back upright: the same center with
 * width and height swapped.
 */
public final class AnchorLayout {

    private AnchorLayout() {
    }

    public static boolean needsLayout(Drawing content) {
        if (content == null || content.getGeometry() == null) {
            return false;
        }
        // Java's % keeps the sign: -90 % 360 is -90, which becomes 270.
        double rotation = content.getGeometry().getRotation() % 360;
        if (rotation < 0) {
            rotation += 360;
        }
        // 90 and 270 are quarter turns; 135 and 315 are not.
        return rotation >= 45 && rotation < 135 || rotation >= 225 && rotation < 315;
    }

    /** The from/to cells of the box with the same center as from..to and the width and height swapped. */
    public static Pair2<CellPosition, CellPosition> resolve(Sheet3 sheet, CellPosition from, CellPosition to) {
        double x1 = x(sheet, from);
        double y1 = y(sheet, from);
        double x2 = x(sheet, to);
        double y2 = y(sheet, to);
        double centerX = (x1 + x2) / 2;
        double centerY = (y1 + y2) / 2;
        double halfWidth = (x2 - x1) / 2;
        double halfHeight = (y2 - y1) / 2;
        // From (0,0) to (100,40): center (50,20), new corners (30,-30) and (70,70). position
        // clamps the negative to 0.
        return new Pair2<>(position(sheet, centerX - halfHeight, centerY - halfWidth),
                position(sheet, centerX + halfHeight, centerY + halfWidth));
    }

    /**
     * The top left cell of a one-cell anchor of the given size once the box is turned upright, found on the
     * sheet's columns; vertically the box moves within its row (no further than the row's top).
     */
    public static CellPosition resolve(AnchorSpecs.ExtentSpec extent, AnchorSpecs.OffsetSpec offset,
                                       CellPosition from, double width, double height) {
        // The shift keeps the center: width 100 and height 40 move the left edge 30 to the right.
        double left = offset.columnStart(from.getColumn()) + from.getColOffset() + (width - height) / 2;
        left = Math.max(0, left);
        // Columns are 1-based, so a point left of the sheet still falls in column 1.
        int column = Math.max(1, extent.columnAt(left));
        // The row isn't changed, so the box only moves inside from's row and never above its top.
        double top = Math.max(0, from.getRowOffset() + (height - width) / 2);
        return new CellPosition(from.getRow(), column, left - offset.columnStart(column), top);
    }

    private static double x(Sheet3 sheet, CellPosition position) {
        // Column ranges end before their second index, so this is the width of the columns before
        // the given one, plus the offset.
        return sheet.getColumnsWidth(1, position.getColumn()) + position.getColOffset();
    }

    private static double y(Sheet3 sheet, CellPosition position) {
        return sheet.getRowsHeight(1, position.getRow()) + position.getRowOffset();
    }

    // the cell (and offset in it) at a point of the sheet, in points from the top left corner
    private static CellPosition position(Sheet3 sheet, double x, double y) {
        x = Math.max(0, x);
        y = Math.max(0, y);
        int column = 1;
        double width;
        // Ends on the last column at most; what is left of x becomes the offset inside the column
        // found.
        while (column < Sheet3.MAX_COLUMN_COUNT && x >= (width = sheet.getColumnsWidth(column, column + 1)) && width >= 0) {
            x -= width;
            column++;
        }
        int row = 1;
        double height;
        while (row < Sheet3.MAX_ROW_COUNT && y >= (height = sheet.getRowsHeight(row, row + 1)) && height >= 0) {
            y -= height;
            row++;
        }
        return new CellPosition(row, column, x, y);
    }
}
