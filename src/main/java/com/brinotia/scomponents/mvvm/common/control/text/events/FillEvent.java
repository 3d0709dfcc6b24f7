/*
 * Event carrying a fill color as an Rgb, read through getFill; the field is final and set only by
 * the constructor.
 */
package com.brinotia.scomponents.mvvm.common.control.text.events;

import com.brinotia.scomponents.mvvm.common.control.color.Rgb;
import com.brinotia.scomponents.mvvm.events.Event2;

public class FillEvent extends Event2 {
    private final Rgb fill;

    public FillEvent(Rgb fill) {
        this.fill = fill;
    }

    public Rgb getFill() {
        return fill;
    }
}
