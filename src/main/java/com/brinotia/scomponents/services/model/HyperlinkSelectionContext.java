package com.brinotia.scomponents.services.model;

import java.util.Optional;

/**
 * Maps between sheet names and ids for hyperlinks and reference fields that name places in
 * the workbook.
 */
public interface HyperlinkSelectionContext {
    /**
     * The ids found here are the ones findSheetName turns back into names.
     */
    Optional<Integer> findSheetId(String sheetName);

    Optional<String> findSheetName(int sheetId);

    int getActiveSheetId();
}
