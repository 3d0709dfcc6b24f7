/*
 * Builds the six API map storages of one worksheet once, over the sheet's model storages, and
 * hands the same instances out on every call. Columns, rows and merged cells are anonymous
 * AbstractMapStorage subclasses. In each, the lambda given to the constructor turns a queried
 * Address range into entries keyed by Address from the model storage, and getConverter turns each
 * model value into its API type. Styles, formulas and drawings use their own storage classes, and
 * getCommonStyle reads the rendered style straight from the sheet.
 */
package com.brinotia.scomponents.scell.api.impl.workbook.storage;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.styleconv.StyleMapper;
import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.impl.model.ModelConverters;
import com.brinotia.scomponents.scell.api.impl.storage.DrawingMapStorage;
import com.brinotia.scomponents.scell.api.impl.storage.FormulaMapStorage;
import com.brinotia.scomponents.scell.api.impl.storage.StyleMapStorage;
import com.brinotia.scomponents.scell.api.impl.storage.store.AbstractMapStorage;
import com.brinotia.scomponents.scell.api.spreadsheet.fetch.IMapStorage;
import com.brinotia.scomponents.scell.api.spreadsheet.fetch.IWorksheetStorage;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IColumn;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IRow;
import com.brinotia.scomponents.scell.api.spreadsheet.model.drawing.IDrawing;
import com.brinotia.scomponents.scell.api.spreadsheet.model.formulas.IFormula;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IStyle;
import com.brinotia.scomponents.api.support.convert.A1NotationConverter;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.ColumnData;
import com.brinotia.scomponents.services.model.RowInfo;

import java.util.AbstractMap;
import java.util.function.Function;

/**
 * The API storages of one worksheet, over its model storages.
 */
public class WorksheetStorageImpl implements IWorksheetStorage {

    private final Sheet3 sheet;
    private final IMapStorage<IColumn> columns;
    private final IMapStorage<IRow> rows;
    private final IMapStorage<IStyle> styles;
    private final IMapStorage<IFormula> formulas;
    private final IMapStorage<IDrawing> drawings;
    private final IMapStorage<IRangeAddress> mergedCells;

    public WorksheetStorageImpl(final Sheet3 sheet, final IScellApiResolver resolver) {
        this.sheet = sheet;
        // Columns are queried by the range's left and right bounds. Each model key, a start and
        // end column, becomes a column Address from start to end.
        this.columns = new AbstractMapStorage<IColumn, ColumnData, Address>(range ->
                sheet.getStorages().getColumns().queryRange(range.getLeft(), range.getRight())
                        .map(e -> new AbstractMap.SimpleImmutableEntry<>(
                                Address.columns(e.getKey().getStart(), e.getKey().getEnd()), e.getValue()))) {
            @Override
            protected Function<ColumnData, IColumn> getConverter() {
                return ModelConverters.LineConverter::toColumn;
            }
        };
        // Rows work the same way, with the range's top and bottom bounds and Address.rows.
        this.rows = new AbstractMapStorage<IRow, RowInfo, Address>(range ->
                sheet.getStorages().getRows().queryRange(range.getTop(), range.getBottom())
                        .map(e -> new AbstractMap.SimpleImmutableEntry<>(
                                Address.rows(e.getKey().getStart(), e.getKey().getEnd()), e.getValue()))) {
            @Override
            protected Function<RowInfo, IRow> getConverter() {
                return ModelConverters.LineConverter::toRow;
            }
        };
        this.styles = new StyleMapStorage(sheet);
        this.formulas = new FormulaMapStorage(sheet);
        this.drawings = new DrawingMapStorage(sheet, resolver);
        // Every merged area that intersects the queried range is returned, not only the areas
        // inside it, with the area as both key and value.
        this.mergedCells = new AbstractMapStorage<IRangeAddress, Address, Address>(range ->
                sheet.getStorages().getMergedCells().streamIntersecting(range)
                        .map(area -> new AbstractMap.SimpleImmutableEntry<>(area, area))) {
            @Override
            protected Function<Address, IRangeAddress> getConverter() {
                return A1NotationConverter::toRangeAddress;
            }
        };
    }

    @Override
    public IMapStorage<IColumn> getColumnStorage() {
        return columns;
    }

    @Override
    public IMapStorage<IRow> getRowStorage() {
        return rows;
    }

    @Override
    public IMapStorage<IStyle> getStyleStorage() {
        return styles;
    }

    @Override
    public IMapStorage<IFormula> getFormulaStorage() {
        return formulas;
    }

    @Override
    public IMapStorage<IDrawing> getDrawingStorage() {
        return drawings;
    }

    /**
     * The merged areas of the sheet; each item is the merged area itself.
     */
    @Override
    public IMapStorage<IRangeAddress> getMergedCellsStorage() {
        return mergedCells;
    }

    /**
     * The style shown for the range: the style of its top-left cell (its own, its row's, its column's or the default).
     */
    @Override
    public IStyle getCommonStyle(final IRangeAddress rangeAddress) {
        // Only the top-left cell is read, so for B2:D4 the result is B2's style even when the
        // other cells differ.
        return StyleMapper.toRenderStyle(
                sheet.getCellStyle(Address.point(rangeAddress.getTopRowNumber(), rangeAddress.getLeftColumnNumber())));
    }
}
