/*
 * Event carrying an underline flag as a boxed Boolean, so it may be null.
 */
package com.brinotia.scomponents.mvvm.common.control.text.events;

import com.brinotia.scomponents.mvvm.events.Event2;

public class UnderlineEvent extends Event2 {
    public final Boolean value;

    public UnderlineEvent(Boolean value) {
        this.value = value;
    }
}
