/*
 * Holds the picker's options and current color and drives the view through events. setColor and
 * setBorder post requests, while each ColorChangedEvent from the view updates the stored color.
 */
package com.brinotia.scomponents.mvvm.common.control.colorpicker.viewmodel;

import com.brinotia.scomponents.mvvm.ViewModelAbstract;
import com.brinotia.scomponents.mvvm.common.control.color.Rgb;
import com.brinotia.scomponents.mvvm.common.control.colorpicker.events.ColorChangedEvent;
import com.brinotia.scomponents.mvvm.common.control.colorpicker.events.ColorPickerBorderRequest;
import com.brinotia.scomponents.mvvm.common.control.colorpicker.events.SetColorRequest;

public class ColorPickerViewModel extends ViewModelAbstract {

    private final Options options;
    private Rgb color;

    public ColorPickerViewModel(Options options) {
        this.options = options;
        // Null options leave the starting color null.
        this.color = options == null ? null : options.color;
        // Events with skip set are stored too, so the color follows the picker whichever side
        // changed it.
        getEventManager().subscribe(ColorChangedEvent.class, event -> color = event.color);
    }

    public Options getOptions() {
        return options;
    }

    public Rgb getColor() {
        return color;
    }

    public void setColor(Rgb color) {
        // The color is stored before posting, so getColor returns the new color while the request
        // is handled. The view's resulting ColorChangedEvent then stores the picker's value.
        this.color = color;
        getEventManager().post(new SetColorRequest(color));
    }

    public void setBorder(Rgb color, boolean visible) {
        getEventManager().post(new ColorPickerBorderRequest(color, visible));
    }

    public static class Options {
        public final String title;
        public final Rgb color;

        /**
         * Options without a color, so the view model starts with a null color.
         */
        public Options(String title) {
            this(title, null);
        }

        public Options(String title, Rgb color) {
            this.title = title;
            this.color = color;
        }
    }
}
