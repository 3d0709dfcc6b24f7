package com.brinotia.scell.model.document;

import java.util.Map;

/**
 * The views of the sheets of a workbook, by sheet id.
 */
public interface SheetViewCollection {

    /**
     * Keyed by sheet id. Serializer writes this map under "map".
     */
    Map<Integer, SheetViewModel> getSheetViews();
}
