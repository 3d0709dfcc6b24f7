/*
 * Event the text field view model posts to push new text into its view's node.
 */
package com.brinotia.scomponents.mvvm.common.control.textfield.event;

import com.brinotia.scomponents.mvvm.events.Event2;

public class TextSetEvent extends Event2 {
    private final String text;

    public TextSetEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
