package com.brinotia.scomponents.services.model;

import org.jetbrains.annotations.Nullable;

/**
 * Names the sheets that references point at, when formulas are printed.
 */
@FunctionalInterface
public interface PrintContext {

    /**
     * @return the name of the sheet, null for no sheet (a reference to the formula's own sheet) or an unknown one
     */
    @Nullable
    String getSheetName(@Nullable Integer sheetId);

    /**
     * The sheet name of a reference that may point into another book. A context that knows other books
     * overrides it; this one names the sheets of its own book.
     */
    @Nullable
    default String resolve(@Nullable String bookName, @Nullable Integer sheetId) {
        // The book name is ignored, so a reference into another book gets the name of this book's
        // sheet with that id.
        return getSheetName(sheetId);
    }
}
