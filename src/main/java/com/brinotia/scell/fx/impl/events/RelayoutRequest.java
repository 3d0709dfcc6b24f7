package com.brinotia.scell.fx.impl.events;

/**
 * Asks the spreadsheet layers that depend on the clipboard state to lay themselves out again.
 */
public class RelayoutRequest {

    /**
     * Carries no data; the type of the event alone is the request.
     */
    public RelayoutRequest() {
    }
}
