/*
 * Adapts the grid control API to the spreadsheet model. Setters post index-change requests to the
 * provider's event manager instead of changing state. Getters read the current top-left indices
 * from the provider's grid model.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scomponents.scell.api.fx.control.IUiGridManager;
import com.brinotia.scomponents.scell.api.spreadsheet.events.requests.structure.ChangeActiveLeftColumnIndexRequest;
import com.brinotia.scomponents.scell.api.spreadsheet.events.requests.structure.ChangeActiveTopRowIndexRequest;

public class GridManager implements IUiGridManager {

    private final ISpreadsheetModelProvider provider;

    public GridManager(ISpreadsheetModelProvider provider) {
        this.provider = provider;
    }

    /**
     * Always reports true, because the request is only posted here; whatever handles it decides
     * whether the top row actually moves.
     */
    @Override
    public boolean setTopRow(int rowIndex) {
        provider.getEventManager().notify(new ChangeActiveTopRowIndexRequest(rowIndex));
        return true;
    }

    @Override
    public boolean setLeftColumn(int columnIndex) {
        provider.getEventManager().notify(new ChangeActiveLeftColumnIndexRequest(columnIndex));
        return true;
    }

    @Override
    public int getTopRow() {
        return getGridModel().getTopRowIndex();
    }

    @Override
    public int getLeftColumn() {
        return getGridModel().getLeftColumnIndex();
    }

    /**
     * Resolved through the provider on every call, so the getters read whichever grid model the
     * provider holds at that moment.
     */
    private IGridModel getGridModel() {
        return provider.getGridModel();
    }
}
