/*
 * Event carrying the colours for a rectangle fill, holding the poster's array itself rather than a
 * copy.
 */
package com.brinotia.scomponents.mvvm.common.control.rectangle.events;

import com.brinotia.scomponents.mvvm.common.control.color.Rgb;
import com.brinotia.scomponents.mvvm.events.Event2;

public class PaintEvent extends Event2 {
    public final Rgb[] colors;

    public PaintEvent(Rgb[] colors) {
        this.colors = colors;
    }
}
