/*
 * Carries out structural edits on one sheet. It builds that sheet's row and column managers, and
 * it merges and unmerges ranges, deletes or inserts cells with shifting, and starts sorting. Each
 * edit converts the API range address to an internal Address and opens a change on the mediator.
 * It then runs the edit through the sheet, the sheet editor or a new Shifter, and refreshes the
 * view. Sorting instead sends actions on the mediator's action bus and works on the current
 * selection.
 */
package com.brinotia.scomponents.scell.api.impl.super_.structure;

import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.action.ViewAction;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.document.workbook.borders.WorkbookSheetEditor;
import com.brinotia.scell.model.document.workbook.shift.Shifter;
import com.brinotia.scell.model.document.workbook.shift.WorkbookModel;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.api.support.convert.A1NotationConverter;
import com.brinotia.scomponents.api.support.SupportUtils;
import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.impl.model.structure.StructureHelper;
import com.brinotia.scomponents.scell.api.impl.view.refresh.ViewRefresher;
import com.brinotia.scomponents.scell.api.spreadsheet.fetch.IMapStorage;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IColumn;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IRow;
import com.brinotia.scomponents.scell.api.spreadsheet.service.structure.ICellsLineManager;
import com.brinotia.scomponents.scell.api.spreadsheet.service.structure.IWorksheetStructure;
import com.brinotia.scomponents.scell.api.spreadsheet.service.util.ILoggerFactory;
import com.brinotia.scomponents.services.model.Address;

import org.slf4j.Logger;

public class DefaultWorksheetStructure implements IWorksheetStructure {

    /**
     * Message key sent with the warning when an insert would push cells past the edge of the
     * sheet.
     */
    private static final String MOVING_BEYOND_SHEET_MESSAGE = "_messageMovingBeyondSheet";

    private final ICellsLineManager<IColumn> columnsManager;
    private final ICellsLineManager<IRow> rowsManager;
    private final Logger logger;
    private final Sheet3 document;
    private final WorkbookModel workbookAccessor;
    private final WorkbookSheetEditor sheetEditor;
    private final BookMediator service;
    private final StructureHelper structureHelper;
    private final ViewRefresher refresher;

    public DefaultWorksheetStructure(BookMediator service,
                                     Sheet3 book,
                                     IScellApiResolver resolver, IMapStorage<IColumn> columnsStorage, IMapStorage<IRow> rowsStorage) {
        // Both managers share the mediator and the sheet, and each keeps its own fetch storage.
        this.columnsManager = new ColumnsManager(service, book, resolver, columnsStorage);
        this.rowsManager = new RowsManager(service, book, resolver, rowsStorage);
        this.document = book;
        this.workbookAccessor = new WorkbookModel(book);
        this.sheetEditor = new WorkbookSheetEditor(book);
        this.service = service;
        this.logger = resolver.resolve(ILoggerFactory.class).getLogger(IWorksheetStructure.class);
        this.structureHelper = new StructureHelper(service.getWorkbookModel());
        this.refresher = new ViewRefresher(service.getEventManager());
    }

    @Override
    public ICellsLineManager<IRow> getRowsManager() {
        return rowsManager;
    }

    @Override
    public ICellsLineManager<IColumn> getColumnsManager() {
        return columnsManager;
    }

    @Override
    public void merge(IRangeAddress rangeAddress) {
        service.beginChange();
        document.mergeRange(A1NotationConverter.toAddress(rangeAddress));
        // The merge is committed on the sheet before the view refreshes; unmerge goes through the
        // sheet editor and has no commit call here.
        document.commit();
        refresher.refresh();
    }

    @Override
    public void unmerge(IRangeAddress rangeAddress) {
        service.beginChange();
        sheetEditor.unmerge(A1NotationConverter.toAddress(rangeAddress));
        refresher.refresh();
    }

    @Override
    public void deleteCellsWithShiftLeft(IRangeAddress rangeAddress) {
        service.beginChange();
        // A new Shifter is created for each call over the same sheet.
        new Shifter(document).deleteColumns(A1NotationConverter.toAddress(rangeAddress));
        refresher.refresh();
    }

    @Override
    public void deleteCellsWithShiftUp(IRangeAddress rangeAddress) {
        service.beginChange();
        new Shifter(document).deleteRows(A1NotationConverter.toAddress(rangeAddress));
        refresher.refresh();
    }

    @Override
    public void insertCellsWithShiftRight(IRangeAddress rangeAddress) {
        insertCells(() -> new Shifter(document).insertColumns(A1NotationConverter.toAddress(rangeAddress)));
    }

    @Override
    public void insertCellsWithShiftDown(IRangeAddress rangeAddress) {
        insertCells(() -> new Shifter(document).insertRows(A1NotationConverter.toAddress(rangeAddress)));
    }

    /**
     * Both inserts go through this wrapper. An IndexOutOfBoundsException from the shift is caught
     * and shown as a warning that does not hide by itself. The view is refreshed either way.
     * Deletes have no such handling.
     */
    private void insertCells(Runnable shift) {
        service.beginChange();
        try {
            shift.run();
        } catch (IndexOutOfBoundsException e) {
            service.getActionBus().send(SpreadsheetAction.WARNING_MESSAGE_WITHOUT_AUTO_HIDE, MOVING_BEYOND_SHEET_MESSAGE);
        }
        refresher.refresh();
    }

    @Override
    public void sorting(IRangeAddress rangeAddress, boolean ascending) {
        // Converted once and used both for the comparison and for the select action.
        final Address area = A1NotationConverter.toAddress(rangeAddress);
        // the selection's active cell gives the key column; another range is selected first
        if (!service.getViewModel().getActiveSheetView().getSelection().getActiveArea().equals(area)) {
            service.getActionBus().send(ViewAction.SELECT_RANGE, area);
        }
        // The sort action carries no range, so it acts on whatever is selected when it is handled.
        service.getActionBus().send(ascending ? SpreadsheetAction.SORTING_RANGE_ASC : SpreadsheetAction.SORTING_RANGE_DESC);
    }
}
