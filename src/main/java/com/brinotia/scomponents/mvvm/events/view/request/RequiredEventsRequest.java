package com.brinotia.scomponents.mvvm.events.view.request;

import com.brinotia.scomponents.mvvm.events.Event2;

/** The set of root node events that the view model needs has changed: the view binds them again. */
public final class RequiredEventsRequest extends Event2 {
}
