package com.brinotia.scomponents.services.model;

import com.brinotia.scomponents.services.model.definedname.DefinedNameKey;
import com.brinotia.scomponents.services.model.definedname.DefinedNameValue;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * What formulas see of a workbook: its sheets and defined names.
 */
public interface WorkbookModel {
    @Nullable
    SheetInfo getSheetByName(String sheetName);

    @Nullable
    SheetInfo getSheetById(int sheetId);

    /**
     * @return the sheets in workbook order
     */
    List<SheetInfo> getSheets();

    @Nullable
    DefinedNameValue getDefinedName(DefinedNameKey key);

    /**
     * @return the sheets from the first id to the last id, both included, in workbook order
     * (a 3D reference range), empty if either sheet is missing
     */
    default List<SheetInfo> getSheetsBetween(int firstSheetId, int lastSheetId) {
        // The ids may come in either order: with sheet ids [5, 7, 9], (9, 5) and (5, 9) both give
        // all three sheets. Equal ids give one sheet.
        List<SheetInfo> sheets = getSheets();
        int first = -1;
        int last = -1;
        for (int i = 0; i < sheets.size(); i++) {
            if (sheets.get(i).getId() == firstSheetId) first = i;
            // An id that occurs more than once resolves to its last position.
            if (sheets.get(i).getId() == lastSheetId) last = i;
        }
        if (first < 0 || last < 0) {
            return new ArrayList<>();
        }
        // A new list, so callers may change it without touching getSheets().
        return new ArrayList<>(sheets.subList(Math.min(first, last), Math.max(first, last) + 1));
    }
}
