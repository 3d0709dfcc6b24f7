/*
 * Event carrying a width and height for resizing; note the constructor takes width first.
 */
package com.brinotia.scomponents.mvvm.common.control.rectangle.events;

import com.brinotia.scomponents.mvvm.events.Event2;

public class SizeEvent extends Event2 {
    final public double height;
    final public double width;

    public SizeEvent(double width, double height) {
        this.height = height;
        this.width = width;
    }
}
