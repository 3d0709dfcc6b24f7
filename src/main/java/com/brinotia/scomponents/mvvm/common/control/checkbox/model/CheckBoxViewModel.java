/*
 * Checkbox view model that reaches its view only through its event manager. It posts the label
 * text and the checked state for the view to apply, and it records the state the view reports back
 * in checked.
 */
package com.brinotia.scomponents.mvvm.common.control.checkbox.model;

import com.brinotia.scomponents.mvvm.ViewModelAbstract;
import com.brinotia.scomponents.mvvm.common.control.checkbox.event.CheckBoxTextEvent;
import com.brinotia.scomponents.mvvm.common.control.checkbox.event.CheckedByUserEvent;
import com.brinotia.scomponents.mvvm.common.control.checkbox.event.CheckedStateEvent;
import com.brinotia.scomponents.mvvm.events.EventManager2;

public class CheckBoxViewModel extends ViewModelAbstract {
    private boolean checked;

    public CheckBoxViewModel(CheckBoxData data) {
        EventManager2 eventManager = getEventManager();
        // The subscription is made before the posts below, so any state the view echoes back from
        // the initial post can update checked.
        eventManager.subscribe(CheckedByUserEvent.class, event -> checked = event.isChecked());
        eventManager.post(new CheckBoxTextEvent(data.getText()));
        eventManager.post(new CheckedStateEvent(data.isChecked()));
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Checked is not assigned here, so it follows this call only after a view applies the state
     * and its selection listener posts CheckedByUserEvent back.
     */
    public void setChecked(boolean checked) {
        getEventManager().post(new CheckedStateEvent(checked));
    }
}
