package com.brinotia.scomponents.mvvm.events.view.request;

import com.brinotia.scomponents.mvvm.events.Event2;

/** Asks the view to give the focus to its root node. */
public final class FocusRequest extends Event2 {
}
