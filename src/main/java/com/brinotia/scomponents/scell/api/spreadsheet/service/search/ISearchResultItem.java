package com.brinotia.scomponents.scell.api.spreadsheet.service.search;

import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.value.IValue;

/**
 * Represents search result as a worksheet identifier, cell address and matched value.
 */
public interface ISearchResultItem {
    /**
     * Identifier of worksheet.
     */
    int getWorksheetId();

    /**
     * Address of cell.
     */
    IRangeAddress getAddress();

    /**
     * Matched value.
     */
    IValue getValue();
}
