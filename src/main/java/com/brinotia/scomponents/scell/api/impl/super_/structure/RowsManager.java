/*
 * Applies row structure changes and answers row queries for one sheet, in parallel with the column
 * manager. Inserts and deletes go through the cell style service and refresh the view. Size and
 * hidden changes update the sheet's row storage over a start index and a count, then push heights
 * to the layout service. Auto-fit resets the affected rows to the default height and raises each
 * one to what its cells need, as measured by an AutoFitCalculator. Range lookups read the sheet's
 * row index and pair each run with an A1 range address and a row model.
 */
package com.brinotia.scomponents.scell.api.impl.super_.structure;

import com.brinotia.scell.model.document.AutoFitCalculator;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.api.support.convert.A1NotationConverter;
import com.brinotia.scomponents.api.support.SupportUtils;
import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.impl.model.ModelConverters;
import com.brinotia.scomponents.scell.api.impl.model.structure.StructureHelper;
import com.brinotia.scomponents.scell.api.impl.data.EntryImpl;
import com.brinotia.scomponents.scell.api.impl.view.refresh.ViewRefresher;
import com.brinotia.scomponents.scell.api.spreadsheet.fetch.IMapStorage;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.AddressItemEditor;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IEntry;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IRow;
import com.brinotia.scomponents.scell.api.spreadsheet.service.structure.ICellsLineManager;
import com.brinotia.scomponents.scell.api.spreadsheet.service.util.ILoggerFactory;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellBorders;
import com.brinotia.scomponents.services.model.RowInfo;
import com.brinotia.scomponents.services.model.RowStorage;

import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;

public class RowsManager implements ICellsLineManager<IRow> {

    private final Logger logger;
    private final BookMediator service;
    private final Sheet3 document;
    private final StructureHelper helper;
    private final IMapStorage<IRow> storage;
    private final ViewRefresher refresher;

    public RowsManager(BookMediator service, Sheet3 document, IScellApiResolver resolver, IMapStorage<IRow> storage) {
        this.service = service;
        this.document = document;
        this.storage = storage;
        logger = resolver.resolve(ILoggerFactory.class).getLogger(ICellsLineManager.class);
        helper = new StructureHelper(service.getWorkbookModel());
        refresher = new ViewRefresher(service.getEventManager());
    }

    @Override
    public void delete(int begIndex, int endIndex) {
        service.beginChange();
        service.getCellStyleService().deleteRowsAt(document, begIndex, endIndex);
        refresher.refresh();
    }

    @Override
    public void insert(int begIndex, int endIndex, IRow row) {
        SupportUtils.logUnsupported(logger);
    }

    @Override
    public void insert(int begIndex, int endIndex) {
        service.beginChange();
        service.getCellStyleService().insertRowsAt(document, begIndex, endIndex);
        refresher.refresh();
    }

    @Override
    public void edit(int begIndex, int endIndex, AddressItemEditor<IRow> editor) {
        SupportUtils.logUnsupported(logger);
    }

    @Override
    public void autoExtendSize(int startIndex, int toIndex) {
        SupportUtils.logUnsupported(logger);
    }

    @Override
    public void autoFitSize(int startIndex, int toIndex) {
        // Fits only rows without a height of their own. No change is opened on the mediator before
        // fitting.
        fitHeights(startIndex, toIndex, false);
    }

    @Override
    public void autoFitSizeIgnoreManualSize(int startIndex, int toIndex) {
        fitHeights(startIndex, toIndex, true);
    }

    /** Makes the rows (those of a height of their own too, if asked) as high as the contents of their cells need. */
    private void fitHeights(int startIndex, int count, boolean ignoreManualSize) {
        RowStorage rows = document.getStorages().getRows();
        double defaultHeight = document.getDefaultRowHeight();
        // With ignoreManualSize, every row in the range is fitted; otherwise rows marked with a
        // custom height are left as they are.
        Predicate<RowInfo> fitted = row -> ignoreManualSize || !row.isCustomHeight();
        // The second parameter is a count: startIndex 2 and count 3 cover rows 2 to 4. Fitted rows
        // first drop to the default height with false as the second argument. Rows without stored
        // cells therefore end at the default, and other rows can shrink before being raised below.
        rows.update(startIndex, startIndex + count - 1, row -> fitted.test(row) ? row.withHeight(defaultHeight, false) : row, rows::getDefault);
        AutoFitCalculator calculator = new AutoFitCalculator(document, FormatDefaults.metricsProvider());
        // Cells are grouped by row index into lists of column index and cell, so the calculator
        // sees all of a row's cells at once.
        document.getStorages().getCells().streamRange(Address.rows(startIndex, startIndex + count - 1))
                .collect(Collectors.groupingBy(e -> e.getKey().getRowIndex(),
                        Collectors.mapping(e -> Map.entry((int) e.getKey().getColumnIndex(), e.getValue()), Collectors.toList())))
                .forEach((row, cells) -> {
                    // The row entry is read again after the reset and tested with the same
                    // predicate, so unfitted rows are skipped here too.
                    if (fitted.test(rows.getEntry(row))) {
                        CellBorders fit = calculator.fitRange(rows.getRow(row), row, cells, true);
                        // The height never drops below the default: with a default of 15, a fitted
                        // need of 22 sets 22 and a need of 10 sets 15.
                        document.setRowHeight(row, Math.max(defaultHeight, fit.getMinHeight()), false);
                    }
                });
        // Heights go to the layout with false here, while applySize passes true.
        service.getServiceLocator().layout().setRowHeights(document, startIndex, count, false);
    }

    @Override
    public void applySize(int begIndex, int endIndex, double newSize) {
        service.beginChange();
        RowStorage rows = document.getStorages().getRows();
        // endIndex is a count: begIndex 10 and endIndex 2 set rows 10 and 11, with true as the
        // height's second argument.
        rows.update(begIndex, begIndex + endIndex - 1, row -> row.withHeight(newSize, true), rows::getDefault);
        service.getServiceLocator().layout().setRowHeights(document, begIndex, endIndex, true);
    }

    @Override
    public void applyHidden(int begIndex, int endIndex, boolean hidden) {
        service.beginChange();
        RowStorage rows = document.getStorages().getRows();
        rows.update(begIndex, begIndex + endIndex - 1, row -> row.withHidden(hidden), rows::getDefault);
        service.getServiceLocator().layout().setRowHeights(document, begIndex, endIndex, false);
    }

    @Override
    public int getMaxIndex(boolean fromSheet) {
        // 1048576 is the row count of the xlsx grid, returned when the sheet's own count is not
        // asked for.
        return fromSheet ? document.getMaxRowCount() : 1048576;
    }

    @Override
    public void applyDefaultSize(int begIndex, int endIndex) {
        SupportUtils.logUnsupported(logger);
    }

    @Override
    public Stream<IEntry<IRangeAddress, IRow>> findContainingEntries(int begIndex, int endIndex) {
        // queryRange yields every overlapping run, and the filter keeps only runs wholly inside
        // the range. A run over rows 4 to 9 is dropped for a query of 5 to 20.
        return document.getIndexes().getRowIndex().queryRange(begIndex, endIndex)
            .filter(entry -> entry.getKey().getStart() >= begIndex && entry.getKey().getEnd() <= endIndex)
            .map(entry -> {
                final IRangeAddress address = A1NotationConverter.toRangeAddress(
                    Address.rows(entry.getKey().getStart(), entry.getKey().getEnd())
                );
                final IRow row = ModelConverters.LineConverter.toRow(entry.getValue());
                return new EntryImpl<>(address, row);
            });
    }

    @Override
    public Stream<IEntry<IRangeAddress, IRow>> findIntersectingEntries(int begIndex, int endIndex) {
        // With no filter, runs that only partly overlap are returned too, each with its full
        // extent.
        return document.getIndexes().getRowIndex().queryRange(begIndex, endIndex)
            .map(entry -> {
                final IRangeAddress address = A1NotationConverter.toRangeAddress(
                    Address.rows(entry.getKey().getStart(), entry.getKey().getEnd())
                );
                final IRow row = ModelConverters.LineConverter.toRow(entry.getValue());
                return new EntryImpl<>(address, row);
            });
    }

    @Override
    public IMapStorage<IRow> getStorage() {
        return storage;
    }

}
