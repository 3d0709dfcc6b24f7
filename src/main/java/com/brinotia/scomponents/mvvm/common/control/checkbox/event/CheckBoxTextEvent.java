/*
 * Event that carries the label text a checkbox view model sends to its view, so the view can show
 * it on the node.
 */
package com.brinotia.scomponents.mvvm.common.control.checkbox.event;

import com.brinotia.scomponents.mvvm.events.Event2;

public class CheckBoxTextEvent extends Event2 {
    private final String text;

    public CheckBoxTextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
