/*
 * Registers selection-related view actions on a book mediator and subscribes to requests that
 * change the active selection or the top-left visible cell. Each action delegates to the
 * SelectionService, casting its positional parameters to the expected types. The top-left handlers
 * merge a request for only the row or only the column with the current top-left cell. They store
 * the result and then emit a grid change request for each axis that moved. Selection requests
 * arrive as A1-notation strings and are turned into a Selection on the workbook model.
 */
package com.brinotia.scell.service.handlers;

import com.brinotia.scell.model.action.ViewAction;
import com.brinotia.scell.model.document.SheetViewModel;
import com.brinotia.scomponents.api.support.convert.A1NotationConverter;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure.GridLeftColumnChangeRequest;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure.GridTopRowChangeRequest;
import com.brinotia.scomponents.scell.api.spreadsheet.events.requests.structure.ChangeActiveLeftColumnIndexRequest;
import com.brinotia.scomponents.scell.api.spreadsheet.events.requests.structure.ChangeActiveSelectionRequest;
import com.brinotia.scomponents.scell.api.spreadsheet.events.requests.structure.ChangeActiveTopLeftCellRequest;
import com.brinotia.scomponents.scell.api.spreadsheet.events.requests.structure.ChangeActiveTopRowIndexRequest;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.value.Selection;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class SelectionActions {

    private static final Logger logger = LoggerFactory.getLogger(SelectionActions.class);

    private SelectionActions() {
    }

    /**
     * Registers the selection actions and the handlers of active selection and top-left cell change requests.
     */
    static void registerActions(BookMediator bookMediator) {
        // The service is fetched once, and every action lambda below keeps using this instance.
        SelectionService selectionService = bookMediator.getSelectionService();

        //Extend selection to the start
        bookMediator.addAction(ViewAction.EXTEND_SELECTION_TO_LEFT, (model, params) -> selectionService.selectFromFirstColumn(model));
        bookMediator.addAction(ViewAction.EXTEND_SELECTION_TO_BEGINNING, (model, params) -> selectionService.selectAll(model));
        //Move selection
        bookMediator.addAction(ViewAction.MOVE_SELECTION_TO_BEGINNING, (model, params) -> selectionService.selectFirstCell(model));
        bookMediator.addAction(ViewAction.MOVE_SELECTION_TO_LEFT, (model, params) -> selectionService.moveToFirstColumn(model));
        // The int cast unboxes params[0], so a null parameter throws NullPointerException. The
        // Integer casts elsewhere pass null through to the service.
        bookMediator.addAction(ViewAction.MOVE_SELECTION_PAGE_DOWN, (model, params) -> selectionService.moveToBottomRow(model, (int) params[0]));
        bookMediator.addAction(ViewAction.MOVE_SELECTION_PAGE_UP, (model, params) -> selectionService.moveToTopRow(model, (Integer) params[0]));
        //Simple selection
        bookMediator.addAction(ViewAction.SELECT_GLOBAL_AREA, (model, params) -> selectionService.selectHyperlinkArea(model, (Integer) params[0], (Address) params[1], (PointAddress) params[2]));
        bookMediator.addAction(ViewAction.SELECT_ALL_CELLS, (model, params) -> selectionService.selectVisibleArea(model));
        bookMediator.addAction(ViewAction.SELECT_CURRENT_RANGE, (model, params) -> selectionService.selectDataRegion(model));
        // The range's top-left cell becomes the active cell.
        bookMediator.addAction(ViewAction.SELECT_RANGE, (model, params) -> {
            Address area = (Address) params[0];
            selectionService.selectRange(model, area, area.getTopLeft());
        });
        bookMediator.addAction(ViewAction.SELECT_CELL, (model, params) -> selectionService.selectMergedCell(model, (PointAddress) params[0]));
        bookMediator.addAction(ViewAction.SELECT_COLUMN, (model, params) -> selectionService.selectColumn(model, (Integer) params[0]));
        bookMediator.addAction(ViewAction.SELECT_ROW, (model, params) -> selectionService.selectRow(model, (Integer) params[0]));
        //Expand selection
        bookMediator.addAction(ViewAction.CHANGE_LAST_CELL_IN_ACTIVE_AREA, (model, params) -> selectionService.extendToCell(model, (PointAddress) params[0]));
        bookMediator.addAction(ViewAction.CHANGE_LAST_COLUMN_IN_ACTIVE_AREA, (model, params) -> selectionService.extendToColumn(model, (Integer) params[0]));
        bookMediator.addAction(ViewAction.CHANGE_LAST_ROW_IN_ACTIVE_AREA, (model, params) -> selectionService.extendToRow(model, (Integer) params[0]));

        // Apply active selection and top-left cell change requests
        bookMediator.getEventBus().subscribe(ChangeActiveSelectionRequest.class, request ->
                updateActiveSelection(bookMediator, request));
        // A row-only request passes null for the column, so the current column is kept.
        bookMediator.getEventBus().subscribe(ChangeActiveTopRowIndexRequest.class, request ->
                updateTopLeft(bookMediator, request.getNewValue(), null));
        bookMediator.getEventBus().subscribe(ChangeActiveLeftColumnIndexRequest.class, request ->
                updateTopLeft(bookMediator, null, request.getNewValue()));
        bookMediator.getEventBus().subscribe(ChangeActiveTopLeftCellRequest.class, request ->
                updateTopLeft(bookMediator, request.getNewValue().getRowIndex(), request.getNewValue().getColIndex()));
    }

    /**
     * A null index means keep the current value. For example, with top-left (row 5, col 3), a row
     * request of 10 gives (10, 3) and sends only GridTopRowChangeRequest(10).
     */
    private static void updateTopLeft(BookMediator bookMediator, @Nullable Integer newTopIndex, @Nullable Integer newLeftIndex) {
        SheetViewModel sheetView = bookMediator.getWorkbookModel().getActiveSheetView();
        PointAddress topLeftVisibleCell = sheetView.getTopLeftVisibleCell();
        final int currentTopIndex = newTopIndex == null ?  topLeftVisibleCell.getTop() : newTopIndex;
        // getLeft is narrowed to int before it is compared or stored.
        final int currentLeftIndex = newLeftIndex == null ?  (int) topLeftVisibleCell.getLeft() : newLeftIndex;

        // When neither axis changes, nothing is stored and no grid request is sent.
        if (topLeftVisibleCell.getTop() == currentTopIndex && topLeftVisibleCell.getLeft() == currentLeftIndex) {
            return;
        }
        final PointAddress newTopLeftCell = Address.point(currentTopIndex, currentLeftIndex);
        // The new cell is stored before the grid requests go out, so their listeners see the
        // updated position.
        sheetView.setTopLeftVisibleCell(newTopLeftCell);
        logger.debug("TopLeft cell index changed from {} to {}", topLeftVisibleCell, newTopLeftCell);

        // topLeftVisibleCell still refers to the cell read before the update, so these checks
        // compare against the old position.
        if (topLeftVisibleCell.getTop() != currentTopIndex) {
            bookMediator.getEventBus().notify(new GridTopRowChangeRequest(currentTopIndex));
        }
        if (topLeftVisibleCell.getLeft() != currentLeftIndex) {
            bookMediator.getEventBus().notify(new GridLeftColumnChangeRequest(currentLeftIndex));
        }
    }

    private static void updateActiveSelection(BookMediator bookMediator, ChangeActiveSelectionRequest request) {
        // A request without a value or without a selection string is ignored.
        if (request.getNewValue() == null || request.getNewValue().getSelection() == null) {
            return;
        }
        Address addr = A1NotationConverter.toAddress(request.getNewValue().getSelection());
        PointAddress activeCell;
        // Without an explicit active cell, the selection's top-left becomes active; for example,
        // "B2:D4" makes B2 active.
        if (request.getNewValue().getActiveCell() != null) {
            activeCell = A1NotationConverter.toAddress(request.getNewValue().getActiveCell()).getTopLeft();
        } else {
            activeCell = addr.getTopLeft();
        }

        Selection selection = Selection.selection(addr, activeCell);
        bookMediator.getWorkbookModel().updateActiveSelection(selection);
    }
}
