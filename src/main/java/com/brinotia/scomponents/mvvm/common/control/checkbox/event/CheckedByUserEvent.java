/*
 * Event the checkbox view posts whenever the node's selection changes, carrying the new state to
 * the view model.
 */
package com.brinotia.scomponents.mvvm.common.control.checkbox.event;

import com.brinotia.scomponents.mvvm.events.Event2;

public class CheckedByUserEvent extends Event2 {
    private final boolean checked;

    public CheckedByUserEvent(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
