/*
 * Event asking the picker view to draw a solid border in the color, or to remove it when visible
 * is false or the color is null.
 */
package com.brinotia.scomponents.mvvm.common.control.colorpicker.events;

import com.brinotia.scomponents.mvvm.common.control.color.Rgb;
import com.brinotia.scomponents.mvvm.events.Event2;

public class ColorPickerBorderRequest extends Event2 {
    public final Rgb color;
    public final boolean visible;

    public ColorPickerBorderRequest(Rgb color, boolean visible) {
        this.color = color;
        this.visible = visible;
    }
}
