/*
 * Event asking listeners to remove the shapes on one sheet whose keys match the predicate; redraw
 * posts it with the same filter it has just applied to its own frame cache.
 */
package com.brinotia.scell.integration.spreadsheet.drawinglayer.view.events;

import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.AnchorCacheViewKey;
import com.brinotia.scomponents.mvvm.events.Event2;

import java.util.function.Predicate;

public class RemoveShapesFromSheetRequest extends Event2 {
    public final int targetSheet;
    public final Predicate<AnchorCacheViewKey> removeAnchorFilter;
    public RemoveShapesFromSheetRequest(int targetSheet, Predicate<AnchorCacheViewKey> removeAnchorFilter) {
        this.targetSheet = targetSheet;
        this.removeAnchorFilter = removeAnchorFilter;
    }
}
