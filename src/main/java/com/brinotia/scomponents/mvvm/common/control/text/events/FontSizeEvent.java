/*
 * Event carrying a font size as a boxed Double, so it may be null.
 */
package com.brinotia.scomponents.mvvm.common.control.text.events;

import com.brinotia.scomponents.mvvm.events.Event2;

public class FontSizeEvent extends Event2 {
    public final Double size;

    public FontSizeEvent(Double size) {
        this.size = size;
    }
}
