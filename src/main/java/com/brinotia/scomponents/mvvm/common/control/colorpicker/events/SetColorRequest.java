/*
 * Event asking the picker view to show a color; the view marks the resulting change as skip.
 */
package com.brinotia.scomponents.mvvm.common.control.colorpicker.events;

import com.brinotia.scomponents.mvvm.common.control.color.Rgb;
import com.brinotia.scomponents.mvvm.events.Event2;

public class SetColorRequest extends Event2 {
    public final Rgb color;

    public SetColorRequest(Rgb color) {
        this.color = color;
    }
}
