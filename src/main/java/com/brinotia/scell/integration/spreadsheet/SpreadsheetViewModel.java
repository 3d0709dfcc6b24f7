/*
 * Answers the toolbar's and menus' questions about the active sheet and selection, reading them
 * through the model provider, and turns their commands into messages on the mediator's action bus.
 * The style-based getters read the style of the selection's active cell only, while the column
 * width uses the left column of the active area.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.fx.impl.UIControlsMessage;
import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.document.WorkbookViewModel;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.value.Selection;

/**
 * Spreadsheet state shown by the toolbar and menus: the style of the selection, fonts, editing mode.
 */
public class SpreadsheetViewModel implements ISpreadsheetViewModel {
    private final ISpreadsheetModelProvider provider;

    public SpreadsheetViewModel(ISpreadsheetModelProvider provider) {
        this.provider = provider;
    }

    @Override
    public ISpreadsheetModelProvider getProvider() {
        return provider;
    }

    @Override
    public boolean isEdit() {
        WorkbookViewModel view = provider.getActualUserView();
        // Returns false when there is no user view, so the editor service is asked only about a
        // view that exists.
        return view != null && provider.getMediator().getEditorService().isEditing(view);
    }

    @Override
    public void changeCellFormat() {
        provider.getMediator().getActionBus().send(UIControlsMessage.SHOW_FORMAT_DIALOG);
    }

    @Override
    public void changeCellGradientFill() {
        // FillDialog.subscribe listens for this message and opens a new fill dialog on it.
        provider.getMediator().getActionBus().send(UIControlsMessage.SHOW_FILL_DIALOG);
    }

    @Override
    public void changeCellFontSize(String size) {
        // Blank or unparsable input, and sizes not above zero, send nothing.
        if (size == null || size.trim().isEmpty()) {
            return;
        }
        double value;
        try {
            // A comma is read as the decimal separator: " 10,5 " becomes 10.5 and is sent, while
            // "0" or "-2" parse but are dropped by the check below.
            value = Double.parseDouble(size.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return;
        }
        if (value > 0) {
            provider.getMediator().getActionBus().send(SpreadsheetAction.SET_FONT_SIZE, value);
        }
    }

    /** The style of the active cell of the selection. */
    @Override
    public DirectStyle getSelectionAreaDirectStyle() {
        Sheet3 sheet = provider.getActiveSheet();
        Selection selection = provider.getActualUserView().getActiveSheetView().getSelection();
        // The style of the active cell stands for the whole selection, even when the selected
        // cells differ.
        return sheet.getCellStyle(selection.getActiveCell());
    }

    @Override
    public Font getCurrentFont() {
        return getSelectionAreaDirectStyle().getFont();
    }

    @Override
    public Font getDefaultFont() {
        return provider.getActualBook().getDefaultFont();
    }

    @Override
    public DirectStyle getBookDefaultDirectStyle() {
        return provider.getMediator().getBook().getDefaults();
    }

    /** Width of the first column of the active area, at the workbook's zoom. */
    @Override
    public double getFirstSelectedColumnWidth() {
        Selection selection = provider.getActualUserView().getActiveSheetView().getSelection();
        int column = selection.getActiveArea().getLeft();
        // This is the width of the one-column range from column to column, which is then passed
        // through the zoom scale's clamp.
        double width = provider.getActiveSheet().getColumnWidth(column, column);
        return provider.getMediator().getBook().getView().getZoomScale().clamp(width);
    }

    @Override
    public ARGB getSelectionAreaFill() {
        return getSelectionAreaDirectStyle().getFillBackgroundColor();
    }
}
