package com.brinotia.scomponents.services.model;

/**
 * The workbook as the formula parser checks references against it.
 */
public interface ModelValidator extends WorkbookModel {
    /**
     * @return true if a sheet of the name exists
     */
    default boolean isValidSheetName(String sheetName) {
        // Matching follows getSheetByName; this only tests whether it finds a sheet.
        return getSheetByName(sheetName) != null;
    }
}
