package com.brinotia.scomponents.services.model;

import org.jetbrains.annotations.Nullable;

/**
 * A workbook as formulas are printed against it: the sheets name the references' sheet ids.
 */
public interface ModelContext extends PrintContext, WorkbookModel {

    @Override
    @Nullable
    default String getSheetName(@Nullable Integer sheetId) {
        // A null id and an id with no sheet both give null.
        if (sheetId == null) {
            return null;
        }
        SheetInfo sheet = getSheetById(sheetId);
        return sheet == null ? null : sheet.getName();
    }
}
