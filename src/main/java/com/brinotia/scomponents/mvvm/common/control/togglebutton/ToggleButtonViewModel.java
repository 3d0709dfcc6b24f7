/*
 * View model of a toggle button that mirrors the node's selection in value and asks the view for
 * changes through events on its own event manager.
 */
package com.brinotia.scomponents.mvvm.common.control.togglebutton;

import com.brinotia.scomponents.mvvm.ViewModelAbstract;
import com.brinotia.scomponents.mvvm.common.control.color.Rgb;

public class ToggleButtonViewModel extends ViewModelAbstract {

    private final ToggleButtonOptions options;
    private boolean value;

    public ToggleButtonViewModel(ToggleButtonOptions options) {
        this.options = options;
        // Every ToggleChangedEvent updates value, including those caused by setValue; a null value
        // counts as false.
        getEventManager().subscribe(ToggleButton.Events.ToggleChangedEvent.class, event -> value = Boolean.TRUE.equals(event.value));
    }

    public ToggleButtonOptions getOptions() {
        return options;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        // Stored before posting, so value is already current when the view's change event comes
        // back during the post.
        this.value = value;
        getEventManager().post(new ToggleButton.Events.SetValueRequest(value));
    }

    /**
     * Only posts the request; the view model keeps no border state.
     */
    public void setBorder(Rgb color, boolean visible) {
        getEventManager().post(new ToggleButton.Events.BorderRequest(color, visible));
    }
}
