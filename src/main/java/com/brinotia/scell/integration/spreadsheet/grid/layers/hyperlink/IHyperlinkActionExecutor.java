/*
 * Actions that can be performed on a hyperlink in a given cell, identified by sheet id and
 * address. Each method also receives the hyperlink itself.
 */
package com.brinotia.scell.integration.spreadsheet.grid.layers.hyperlink;

import com.brinotia.common.hyperlink.HyperlinkProvider;
import com.brinotia.scomponents.services.model.Address;

public interface IHyperlinkActionExecutor {

    void open(int sheetId, Address address, HyperlinkProvider hyperlink);

    void delete(int sheetId, Address address, HyperlinkProvider hyperlink);

    void edit(int sheetId, Address address, HyperlinkProvider hyperlink);

    void copy(int sheetId, Address address, HyperlinkProvider hyperlink);
}
