package com.brinotia.scomponents.scell.api.impl.view.refresh;

import com.brinotia.scomponents.common.core.event.manager.IEventManager;
import com.brinotia.scomponents.scell.api.spreadsheet.events.requests.RedrawRequest;

/**
 * Asks the views of a workbook to redraw after a change made through the API.
 */
public class ViewRefresher {

    private final IEventManager eventManager;

    public ViewRefresher(final IEventManager eventManager) {
        this.eventManager = eventManager;
    }

    public void refresh() {
        // Sends only the request type, with no range or sheet.
        eventManager.notify(RedrawRequest.class);
    }
}
