package com.brinotia.scomponents.services.model;

/**
 * The workbook as seen from one sheet, for parsing and printing the sheet's formulas.
 */
public interface SheetContext extends FormulaContext {
    int getSheetId();

    default SheetInfo getSheet() {
        // Looked up through getSheetById on every call; nothing is cached.
        return getSheetById(getSheetId());
    }
}
