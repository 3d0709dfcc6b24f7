/*
 * An Event2 carrying clip width and height as boxed Double values, so either may be null; nothing
 * here checks them.
 */
package com.brinotia.scell.integration.spreadsheet.grid.renderer.events;

import com.brinotia.scomponents.mvvm.events.Event2;

public class SetClippingRequest extends Event2 {

    public final Double width;
    public final Double height;

    public SetClippingRequest(Double width, Double height) {
        this.width = width;
        this.height = height;
    }
}
