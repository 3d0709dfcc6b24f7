package com.brinotia.scomponents.mvvm.events.view.request;

import com.brinotia.scomponents.mvvm.events.Event2;

/** Asks the view to drop the error style of its root node. */
public final class ClearErrorRequest extends Event2 {
}
