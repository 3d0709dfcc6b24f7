package com.brinotia.scomponents.services.model;

import java.util.Optional;

/**
 * Finds the sheets of a workbook by name and by id.
 */
public interface WorkbookLookup extends HyperlinkSelectionContext, WorkbookModel {

    /**
     * A null name gives empty without calling getSheetByName; an unknown name also gives empty.
     */
    @Override
    default Optional<Integer> findSheetId(String sheetName) {
        return Optional.ofNullable(sheetName == null ? null : getSheetByName(sheetName)).map(SheetInfo::getId);
    }

    /**
     * Empty when no sheet has this id.
     */
    @Override
    default Optional<String> findSheetName(int sheetId) {
        return Optional.ofNullable(getSheetById(sheetId)).map(SheetInfo::getName);
    }
}
