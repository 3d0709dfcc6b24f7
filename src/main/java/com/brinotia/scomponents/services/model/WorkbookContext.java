package com.brinotia.scomponents.services.model;

/**
 * A whole workbook as its parts are written and linked: it finds sheets, prints formulas and is
 * seen from its active sheet.
 */
public interface WorkbookContext extends SheetContext, FormulaContext, WorkbookLookup {

    /**
     * Seen as a sheet, the workbook is its active sheet.
     */
    @Override
    default int getSheetId() {
        return getActiveSheetId();
    }
}
