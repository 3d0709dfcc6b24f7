/*
 * Holds one sheet's storages, all created in the constructors and never replaced, since every
 * field is final. The single-argument constructor supplies a default row of DEFAULT_ROW_HEIGHT and
 * a default column of DEFAULT_COLUMN_WIDTH; the other takes both from its caller. Cell contents
 * are a CellStorage with no default value, while styles go through a StyleStorage built on the
 * given default style.
 */
package com.brinotia.scomponents.services.model.storages;

import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.ColumnData;
import com.brinotia.scomponents.services.model.ColumnStorage;
import com.brinotia.scomponents.services.model.RowInfo;
import com.brinotia.scomponents.services.model.RowStorage;
import com.brinotia.scomponents.services.model.style.DirectStyle;

/**
 * The storages of one sheet: cell contents, styles, merged areas, rows, columns, comments, drawings
 * and conditional formats. Several getters name the same storage under the names
 * its users give it.
 */
public class SheetStorages {
    /** Default row height in points. */
    public static final double DEFAULT_ROW_HEIGHT = 15.0;
    /** Default column width in points (8.43 characters of the default font). */
    public static final double DEFAULT_COLUMN_WIDTH = 48.0;

    /**
     * Built with no default value, so resolve on a cell without content ends at null.
     */
    private final CellStorage<CellContent> cells = new CellStorage<>();
    /**
     * Built in the constructor rather than here, because it needs the default style passed in.
     */
    private final StyleStorage styles;
    private final CellsStorage mergedCells = new CellsStorage();
    private final RowStorage rows;
    private final ColumnStorage columns;
    private final CommentStorage comments = new CommentStorage();
    private final DrawingStorage drawings = new DrawingStorage();
    private final ConditionalFormatStorage conditionalFormats = new ConditionalFormatStorage();

    /**
     * Apart from the height and width, the default row and column are built with false flags and a
     * zero, passed as they stand.
     */
    public SheetStorages(DirectStyle defaultStyle) {
        this(defaultStyle,
                new RowInfo(DEFAULT_ROW_HEIGHT, false, false, 0, false, false),
                new ColumnData(DEFAULT_COLUMN_WIDTH, false, false, false));
    }

    public SheetStorages(DirectStyle defaultStyle, RowInfo defaultRow, ColumnData defaultColumn) {
        // StyleStorage throws NullPointerException for a null default style, before the row and
        // column storages are built.
        this.styles = new StyleStorage(defaultStyle);
        this.rows = new RowStorage(defaultRow);
        this.columns = new ColumnStorage(defaultColumn);
    }

    /**
     * getCells and getCellStorage return the same object, so a change through one shows through
     * the other.
     */
    public CellStorage<CellContent> getCells() {
        return cells;
    }

    public CellStorage<CellContent> getCellStorage() {
        return cells;
    }

    public StyleStorage getStyles() {
        return styles;
    }

    public StyleStorage getStyleStorage() {
        return styles;
    }

    /**
     * This getter and the next five, down to getStorage, all return the same CellsStorage
     * instance.
     */
    public CellsStorage getMergedCells() {
        return mergedCells;
    }

    public CellsStorage getMergedRanges() {
        return mergedCells;
    }

    public CellsStorage getMergedCellsStorage() {
        return mergedCells;
    }

    public CellsStorage getRangeStorage() {
        return mergedCells;
    }

    public CellsStorage getCellsStorage() {
        return mergedCells;
    }

    /** The merged areas, which navigation in the grid moves over. */
    public CellsStorage getStorage() {
        return mergedCells;
    }

    /**
     * This getter and the next four, through getRowHeights, return the same RowStorage.
     */
    public RowStorage getRows() {
        return rows;
    }

    public RowStorage getRowStorage() {
        return rows;
    }

    public RowStorage getRowIndex() {
        return rows;
    }

    public RowStorage getRowNavigation() {
        return rows;
    }

    public RowStorage getRowHeights() {
        return rows;
    }

    /**
     * This getter and the next five, through getColumnWidths, return the same ColumnStorage.
     */
    public ColumnStorage getColumns() {
        return columns;
    }

    public ColumnStorage getColumnStorage() {
        return columns;
    }

    public ColumnStorage getColumnIndex() {
        return columns;
    }

    public ColumnStorage getColumnNavigation() {
        return columns;
    }

    public ColumnStorage getColumnConverter() {
        return columns;
    }

    public ColumnStorage getColumnWidths() {
        return columns;
    }

    public CommentStorage getComments() {
        return comments;
    }

    /**
     * getDrawingStorage and getDrawings return the same DrawingStorage.
     */
    public DrawingStorage getDrawingStorage() {
        return drawings;
    }

    public DrawingStorage getDrawings() {
        return drawings;
    }

    public ConditionalFormatStorage getConditionalFormatting() {
        return conditionalFormats;
    }
}
