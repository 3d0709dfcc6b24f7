package com.brinotia.scell.integration.spreadsheet.grid.layers.event;

import com.brinotia.scomponents.mvvm.events.Event2;

/** Remove self (popup) from its parent layers view. **/
public class RemoveFromParentRequest extends Event2 {
}
