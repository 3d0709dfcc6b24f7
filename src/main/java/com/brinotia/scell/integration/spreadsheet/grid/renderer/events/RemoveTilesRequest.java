/*
 * An Event2 carrying the tile addresses to remove, plus a completeRelayout flag for whoever
 * handles it.
 */
package com.brinotia.scell.integration.spreadsheet.grid.renderer.events;

import com.brinotia.scomponents.mvvm.events.Event2;
import com.brinotia.scomponents.services.model.PointAddress;

import java.util.Set;

public class RemoveTilesRequest extends Event2 {

    /**
     * The set is stored as passed, with no copy or null check.
     */
    public final Set<PointAddress> pointsToRemove;
    public final boolean completeRelayout;

    public RemoveTilesRequest(Set<PointAddress> pointsToRemove, boolean completeRelayout) {
        this.pointsToRemove = pointsToRemove;
        this.completeRelayout = completeRelayout;
    }
}
