package com.brinotia.scomponents.mvvm.common.control.rectangle.viewmodel;

import com.brinotia.scomponents.mvvm.ViewModelAbstract;
import com.brinotia.scomponents.mvvm.common.control.rectangle.events.PaintEvent;
import com.brinotia.scomponents.mvvm.common.control.color.Rgb;

/**
 * Drives a RectangleView through PaintEvent posts.
 */
public class RectangleViewModel extends ViewModelAbstract {
    /**
     * Set rectangle color in coded form.
     * Pattern is one color or full gradient definition.
     * Examples:
     *  setColors(Rgb.Colors.red);
     *  setColors(Rgb.Colors.red, Rgb.Colors.black);
     *  setColors(Rgb.Colors.red, Rgb.Colors.white, Rgb.Colors.black);
     */
    public void setColors(Rgb... colors) {
        // A null array posts nothing. An empty array is still posted.
        if (colors == null) {
            return;
        }

        // The varargs array goes into the event without a copy.
        getEventManager().post(new PaintEvent(colors));
    }
}
