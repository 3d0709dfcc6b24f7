/*
 * Event announcing that a shape's cache key on a sheet moved from an old anchor and z-index pair
 * to a new one. The drawing layer posts it when an anchor or its z-index changes, after re-keying
 * its frame cache and before refreshing the frame.
 */
package com.brinotia.scell.integration.spreadsheet.drawinglayer.view.events;

import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.AnchorCacheViewKey;
import com.brinotia.scomponents.mvvm.events.Event2;

public class UpdateShapeRequest extends Event2 {
    public final int sheetId;
    public final AnchorCacheViewKey oldAnchorCacheViewKey;
    public final AnchorCacheViewKey newAnchorCacheViewKey;
    public UpdateShapeRequest(int sheetId,
                              AnchorCacheViewKey oldAnchorCacheViewKey,
                              AnchorCacheViewKey newAnchorCacheViewKey) {
        this.sheetId = sheetId;
        this.oldAnchorCacheViewKey = oldAnchorCacheViewKey;
        this.newAnchorCacheViewKey = newAnchorCacheViewKey;
    }
}
