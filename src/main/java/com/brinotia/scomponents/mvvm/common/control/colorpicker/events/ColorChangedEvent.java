package com.brinotia.scomponents.mvvm.common.control.colorpicker.events;

import com.brinotia.scomponents.mvvm.common.control.color.Rgb;
import com.brinotia.scomponents.mvvm.events.Event2;

/** The picked color changed; {@code skip} is set when the view model changed the color itself. */
public class ColorChangedEvent extends Event2 {
    public final Rgb color;
    public final boolean skip;

    /**
     * skip is true only for changes made while the view applies a SetColorRequest.
     */
    public ColorChangedEvent(Rgb color, boolean skip) {
        this.color = color;
        this.skip = skip;
    }
}
