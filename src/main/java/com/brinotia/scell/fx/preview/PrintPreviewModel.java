package com.brinotia.scell.fx.preview;

import com.brinotia.scell.integration.spreadsheet.ISpreadsheetModelProvider;
import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.document.printing.PrintSettings;

/**
 * Print state of a spreadsheet view: whether the grid is drawn for the print preview, whether the page borders
 * are shown on the grid (switched by {@link SpreadsheetAction#SWITCH_PRINT_BORDERS_VISIBILITY}), and the print
 * settings of the active sheet.
 */
public class PrintPreviewModel {

    private final ISpreadsheetModelProvider provider;
    /**
     * Volatile, so a write from one thread is seen by reads on others.
     */
    private volatile boolean printPreview;
    private volatile boolean bordersVisible;

    public PrintPreviewModel(ISpreadsheetModelProvider provider) {
        this.provider = provider;
        // Each switch message flips the current value, whatever parameters it carries.
        provider.getMediator().getActionBus().subscribe(SpreadsheetAction.SWITCH_PRINT_BORDERS_VISIBILITY,
                params -> setBordersVisible(!bordersVisible));
    }

    public boolean isPrintPreview() {
        return printPreview;
    }

    public void setPrintPreview(boolean printPreview) {
        this.printPreview = printPreview;
    }

    public boolean isBordersVisible() {
        return bordersVisible;
    }

    /** Same as {@link #isBordersVisible()}. */
    public boolean getPrintBorders() {
        return bordersVisible;
    }

    public void setBordersVisible(boolean bordersVisible) {
        this.bordersVisible = bordersVisible;
    }

    /** Print settings of the sheet active in the user's view. */
    public PrintSettings getPrintSettings() {
        // The active sheet is looked up on each call, so the result follows sheet switches and
        // nothing is cached.
        return provider.getMediator().getActiveSheet(provider.getActualUserView()).getPrintSettings();
    }
}
