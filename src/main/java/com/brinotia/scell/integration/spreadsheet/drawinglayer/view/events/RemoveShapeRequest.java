/*
 * Event naming one shape to remove: the sheet id plus the anchor and z-index key that the drawing
 * layer has just dropped from its frame cache.
 */
package com.brinotia.scell.integration.spreadsheet.drawinglayer.view.events;

import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.AnchorCacheViewKey;
import com.brinotia.scomponents.mvvm.events.Event2;

public class RemoveShapeRequest extends Event2 {
    public final int activeSheet;
    public final AnchorCacheViewKey anchorCacheViewKey;
    public RemoveShapeRequest(int activeSheet, AnchorCacheViewKey anchorCacheViewKey) {
        this.activeSheet = activeSheet;
        this.anchorCacheViewKey = anchorCacheViewKey;
    }
}
