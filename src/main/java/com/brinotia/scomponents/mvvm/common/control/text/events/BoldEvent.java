/*
 * Event carrying a bold flag as a boxed Boolean, so it may be null.
 */
package com.brinotia.scomponents.mvvm.common.control.text.events;

import com.brinotia.scomponents.mvvm.events.Event2;

public class BoldEvent extends Event2 {
    public final Boolean value;

    public BoldEvent(Boolean value) {
        this.value = value;
    }
}
