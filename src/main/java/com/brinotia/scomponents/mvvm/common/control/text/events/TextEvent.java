/*
 * Event carrying a label's text; TextViewModel posts it from setText and refresh.
 */
package com.brinotia.scomponents.mvvm.common.control.text.events;

import com.brinotia.scomponents.mvvm.events.Event2;

public class TextEvent extends Event2 {
    public final String text;

    public TextEvent(String text) {
        this.text = text;
    }
}
