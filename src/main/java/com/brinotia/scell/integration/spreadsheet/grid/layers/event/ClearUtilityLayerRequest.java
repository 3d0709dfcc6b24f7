package com.brinotia.scell.integration.spreadsheet.grid.layers.event;

import com.brinotia.scomponents.mvvm.events.Event2;

/** Remove all content from Utility Node */
public class ClearUtilityLayerRequest extends Event2 {
}
