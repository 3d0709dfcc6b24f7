/*
 * Finds a StyleResolver by sheet name in a WorkbookModel: a null name, an empty name or the active
 * sheet's name gets the workbook's own resolver, and any other name gets that sheet's resolver
 * from the sheet collection.
 */
package com.brinotia.scell.model.document;

import com.brinotia.scell.model.document.workbook.SheetCollection;
import com.brinotia.scell.model.document.workbook.WorkbookModel;
import com.brinotia.scell.model.document.workbook.Sheet3;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public class WorkbookStyleLookup implements StyleLookup {
    private final WorkbookModel workbook;

    public WorkbookStyleLookup(WorkbookModel workbook) {
        this.workbook = workbook;
    }

    @Override
    public StyleResolver lookup(@Nullable String sheetName) {
        // Example: with active sheet "Data", lookup("Data") and lookup("") both return the
        // workbook resolver, while an unknown name or a missing sheet collection returns null.
        if (sheetName != null && !sheetName.isEmpty() && !Objects.equals(workbook.getActiveSheetName(), sheetName)) {
            SheetCollection sheets = workbook.getSheetCollection();
            if (sheets != null) {
                Sheet3 sheet = sheets.getSheets().get(sheetName);
                if (sheet != null) {
                    return sheet.getStyleResolver();
                }
            }
            return null;
        }
        // lookupDefault is overridden below, so this does not loop back into lookup(null).
        return lookupDefault();
    }

    @Override
    public StyleResolver lookupDefault() {
        return workbook.getStyleResolver();
    }
}
