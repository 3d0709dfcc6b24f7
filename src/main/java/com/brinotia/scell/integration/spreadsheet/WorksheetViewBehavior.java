/*
 * Gives the worksheet its grid context menu. The constructor creates the GRID menu in the
 * provider's context menu storage and routes each context-menu request to showMenu with the screen
 * coordinates. showMenu looks up the GRID menu service, returns if that service is disabled, and
 * otherwise shows the menu with the custom item supplier.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.integration.control.behavior.Behavior;
import com.brinotia.scell.integration.spreadsheet.menu.CustomApiData;
import com.brinotia.scell.integration.spreadsheet.menu.service.ContextMenuService;
import com.brinotia.scell.integration.spreadsheet.menu.service.ContextMenuType;

import java.util.function.Supplier;

public class WorksheetViewBehavior extends Behavior<WorksheetView> {
    private static final ContextMenuType contextMenuType = ContextMenuType.GRID;
    private Supplier<CustomApiData> customApiData;

    public WorksheetViewBehavior(WorksheetView control) {
        super(control, true);
        // The menu is created before the handler is installed, so showMenu can always look it up.
        control.getProvider().getContextMenuStorage().createContextMenu(contextMenuType);
        control.setOnContextMenuRequested(event -> showMenu(event.getScreenX(), event.getScreenY()));
    }

    /**
     * The supplier starts null and is passed to the menu service as it stands, whether or not it
     * has been set.
     */
    public void setContextMenuItems(Supplier<CustomApiData> customApiData) {
        this.customApiData = customApiData;
    }

    private void showMenu(double x, double y) {
        final ContextMenuService service = getControl().getProvider().getContextMenuStorage().getContextMenu(contextMenuType);
        if(!service.isEnabled()) {
            return;
        }

        service.showContextMenu(getControl(), x, y, customApiData);
    }
}
