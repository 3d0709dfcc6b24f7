/*
 * Exposes spreadsheet selection through the IUiSelectionManager API. Incoming A1-style range
 * addresses are converted to internal Address values and sent as selection messages through the
 * mediator's controls messenger. Reads convert internal selection areas back to range addresses.
 * Worksheet activation and the active worksheet id come from the mediator's workbook view model.
 * Selection info is returned as an immutable snapshot.
 */
package com.brinotia.scell.integration.api;

import com.brinotia.scell.fx.impl.UIControlsMessage;
import com.brinotia.scell.integration.spreadsheet.SpreadsheetView;
import com.brinotia.scell.model.document.SheetViewModel;
import com.brinotia.scell.model.document.WorkbookViewModel;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.api.support.convert.A1NotationConverter;
import com.brinotia.scomponents.scell.api.fx.control.IUiSelectionInfo;
import com.brinotia.scomponents.scell.api.fx.control.IUiSelectionManager;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;

public class ScellUiSelectionManager implements IUiSelectionManager {
    private final SpreadsheetView spreadsheetView;
    private final BookMediator mediator;

    public ScellUiSelectionManager(SpreadsheetView spreadsheetView, BookMediator mediator) {
        this.spreadsheetView = spreadsheetView;
        this.mediator = mediator;
    }

    @Override
    public boolean setSelection(int worksheetId, IRangeAddress selectionAddress) {
        // The selection message is sent first, and because of && activation is attempted only if
        // that succeeds; the result is true only when both succeed.
        return this.setSelection(selectionAddress) && this.mediator.getWorkbookViewModel().activate(worksheetId);
    }

    @Override
    public boolean setSelection(IRangeAddress selectionAddress) {
        if (selectionAddress == null) {
            return false;
        } else {
            // A single-cell range such as B2 uses the single-cell message, and a range such as
            // A1:C3 uses the area message.
            UIControlsMessage msg = selectionAddress.isSingleCell() ? UIControlsMessage.SET_SINGLE_CELL_SELECTION : UIControlsMessage.SET_AREA_SELECTION;
            // Out-of-bounds addresses return false without any message being sent.
            Address address = A1NotationConverter.toAddress(selectionAddress);
            // the address must lie within the sheet: rows 1..1048576, columns 1..16384
            return address.getTop() >= 1 && address.getLeft() >= 1 && address.getBottom() <= 1048576 && address.getRight() <= 16384 ? this.sendAddressMessage(msg, address) : false;
        }
    }

    @Override
    public IRangeAddress getSelection() {
        // Reads the selection from the spreadsheet view's provider, while getSelectionInfo reads
        // it from the active sheet's view model.
        Address selectionArea = this.spreadsheetView.getProvider().getSelectionAreaModel().getSelection().getActiveArea();
        return A1NotationConverter.toRangeAddress(selectionArea);
    }

    @Override
    public int getActiveWorksheetId() {
        WorkbookViewModel workbookViewModel = this.mediator.getWorkbookViewModel();
        return workbookViewModel.getActiveWorksheetId();
    }

    @Override
    public void activateWorksheetById(int worksheetId) {
        WorkbookViewModel workbookViewModel = this.mediator.getWorkbookViewModel();
        // The boolean returned by activate is discarded here, so a failed activation is not
        // reported.
        workbookViewModel.activate(worksheetId);
    }

    @Override
    public IUiSelectionInfo getSelectionInfo() {
        WorkbookViewModel workbookViewModel = this.mediator.getWorkbookViewModel();
        SheetViewModel sheetViewModel = workbookViewModel.getActiveSheetView();
        Address selectionArea = sheetViewModel.getSelection().getActiveArea();
        PointAddress activeCell = sheetViewModel.getSelection().getActiveCell();
        int activeWorksheetId = workbookViewModel.getActiveWorksheetId();
        // The active cell is converted to a range address too, so callers receive it in the same
        // type as the selection.
        return new UiSelectionInfo(A1NotationConverter.toRangeAddress(selectionArea), A1NotationConverter.toRangeAddress(activeCell), activeWorksheetId);
    }

    private boolean sendAddressMessage(UIControlsMessage message, Address address) {
        try {
            // Any exception thrown while sending is caught and reported as false instead of
            // propagating.
            this.mediator.getControlsMessenger().send(message, address);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Holds the values as they were when it was built; later selection changes do not update it.
     */
    public static class UiSelectionInfo implements IUiSelectionInfo {
        private final IRangeAddress selectionArea;
        private final IRangeAddress activeCell;
        private final int activeWorksheetId;

        public UiSelectionInfo(IRangeAddress selectionArea, IRangeAddress activeCell, int activeWorksheetId) {
            this.selectionArea = selectionArea;
            this.activeCell = activeCell;
            this.activeWorksheetId = activeWorksheetId;
        }

        @Override
        public IRangeAddress getSelection() {
            return this.selectionArea;
        }

        @Override
        public IRangeAddress getActiveCell() {
            return this.activeCell;
        }

        @Override
        public int getActiveWorksheetId() {
            return this.activeWorksheetId;
        }
    }
}
