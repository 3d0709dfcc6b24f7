/*
 * Binds the sheet tab, sorting and fill actions of the service locator to the book's
 * SheetTabsHandler and CellStyleService. Each action lambda gets the workbook view and an Object[]
 * of parameters, and casts them by position. The last step of register subscribes to
 * ChangeActiveSheetRequest events, so that a tab click changes the active sheet through the same
 * handlers. The static registerActions needs no instance and passes the locator's mediator on to
 * SelectionActions.
 */
package com.brinotia.scell.service.handlers;

import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.action.ViewAction;
import com.brinotia.scell.model.sorting.SortingOrder;
import com.brinotia.scomponents.scell.api.spreadsheet.events.requests.structure.ChangeActiveSheetRequest;
import com.brinotia.scomponents.services.ServiceLocator;
import com.brinotia.scomponents.services.model.Address;

/**
 * Binds the actions of the sheet tabs and of the selection to their handlers.
 */
public class ActionRegistry {

    /** Registers the sheet tab actions on the sheet tabs handler of the book. */
    public void register(ServiceLocator locator) {
        // Both handlers are read once and captured by the lambdas below, so register has to run
        // after the mediator has created them; a handler created later is not seen by these
        // actions.
        SheetTabsHandler tabs = locator.getMediator().getSheetTabsHandler();
        CellStyleService styles = locator.getMediator().getCellStyleService();

        // The new name arrives as a String in the first parameter; a parameter of another type
        // fails the cast only when the action fires.
        locator.registerAction(SpreadsheetAction.RENAME_SHEET, (wb, os) -> styles.renameSheet(wb, (String) os[0]));
        // The position may come as any Number (Integer, Long and so on), because intValue()
        // converts it; the same holds for every index parameter below.
        locator.registerAction(SpreadsheetAction.MOVE_SELECTED_SHEETS_TO_POSITION,
                (wb, os) -> tabs.moveSelectedSheets(wb, ((Number) os[0]).intValue()));
        locator.registerAction(SpreadsheetAction.DELETE_SELECTED_SHEET, (wb, os) -> tabs.deleteSelectedSheets(wb));
        locator.registerAction(SpreadsheetAction.HIDE_SELECTED_SHEET, (wb, os) -> tabs.hideSelectedSheets(wb));
        // With an index, only that sheet is unhidden and selected; sent with no parameters, this
        // action unhides every sheet, the same as UNHIDE_ALL_SHEETS.
        locator.registerAction(SpreadsheetAction.UNHIDE_SELECTED_SHEET, (wb, os) -> {
            if (os.length > 0) {
                tabs.unhideAndSelect(wb, ((Number) os[0]).intValue());
            } else {
                tabs.unhideAllSheets();
            }
        });
        locator.registerAction(SpreadsheetAction.UNHIDE_ALL_SHEETS, (wb, os) -> tabs.unhideAllSheets());
        locator.registerAction(SpreadsheetAction.DUPLICATE_SELECTED_SHEET, (wb, os) -> tabs.duplicateSelectedSheets(wb));
        locator.registerAction(SpreadsheetAction.INSERT_SHEET_TO_SELECTED, (wb, os) -> tabs.insertNewSheets(wb));
        locator.registerAction(SpreadsheetAction.SORTING_RANGE_ASC, (wb, os) -> styles.sortSelection(wb, SortingOrder.ASCENDING));
        // the selection's fill handle dragged over more cells
        locator.registerAction(SpreadsheetAction.FILL_RANGE, (wb, os) -> styles.copyRange(wb, (Address) os[0], (Address) os[1]));
        locator.registerAction(SpreadsheetAction.SORTING_RANGE_DESC, (wb, os) -> styles.sortSelection(wb, SortingOrder.DESCENDING));
        locator.registerAction(ViewAction.SELECT_SHEET, (wb, os) -> tabs.selectSheet(wb, ((Number) os[0]).intValue()));
        locator.registerAction(ViewAction.DESELECT_SHEET, (wb, os) -> tabs.deselect(wb, ((Number) os[0]).intValue()));
        // Activation goes straight to the view model and does not pass through the tabs handler.
        locator.registerAction(ViewAction.ACTIVATE_SHEET, (wb, os) -> wb.activate(((Number) os[0]).intValue()));
        locator.registerAction(ViewAction.SELECT_SHEETS_RANGE,
                (wb, os) -> tabs.selectRange(wb, ((Number) os[0]).intValue(), ((Number) os[1]).intValue()));
        locator.registerAction(ViewAction.DESELECT_ALL_SHEETS_EXCEPT,
                (wb, os) -> tabs.deselectAllExcept(wb, ((Number) os[0]).intValue()));
        // a click on a tab activates its sheet, alone or joining the selected ones
        locator.getEventManager().subscribe(ChangeActiveSheetRequest.class, request -> {
            // The active model is looked up when the event arrives, not when it is registered. A
            // single selection keeps only the new sheet selected; otherwise the sheet becomes
            // active and the sheets already selected stay selected.
            if (request.isSingleSelection()) {
                tabs.deselectAllExcept(locator.getActiveModel(), request.getNewValue());
            } else {
                locator.getActiveModel().activateWithoutDeselect(request.getNewValue());
            }
        });
    }

    /** Registers the selection actions and the selection requests of the API on the book. */
    public static void registerActions(ServiceLocator locator) {
        SelectionActions.registerActions(locator.getMediator());
    }
}
