package com.brinotia.scomponents.services.model;

import com.brinotia.scomponents.services.model.definedname.DefinedNameKey;
import com.brinotia.scomponents.services.model.definedname.DefinedNameValue;

import java.util.Collections;
import java.util.List;

/**
 * Resolves only sheet names to sheet ids (negative when unknown); it knows no sheet list and
 * no defined names.
 */
@FunctionalInterface
public interface ReferenceResolver extends ModelValidator {
    int resolveSheetId(String sheetName);

    @Override
    default SheetInfo getSheetByName(String sheetName) {
        int id = resolveSheetId(sheetName);
        // The SheetInfo carries the name as asked with the resolved id; any negative id means no
        // sheet.
        return id < 0 ? null : new SheetInfo(id, sheetName);
    }

    @Override
    default SheetInfo getSheetById(int sheetId) {
        // Ids can not be mapped back to names here, so lookup by id always gives null.
        return null;
    }

    @Override
    default List<SheetInfo> getSheets() {
        return Collections.emptyList();
    }

    @Override
    default DefinedNameValue getDefinedName(DefinedNameKey key) {
        return null;
    }
}
