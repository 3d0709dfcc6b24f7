package com.brinotia.scell.integration.spreadsheet.grid.layers.event;

/** Force layers to redraw (lightly if {@link #forcedRedraw} value is false, or force, if true). */
public class RedrawLayersRequest {

    /**
     * This class does not extend Event2, unlike the other layer requests.
     */
    public final boolean forcedRedraw;

    public RedrawLayersRequest(boolean forcedRedraw) {
        this.forcedRedraw = forcedRedraw;
    }
}
