/*
 * Event carrying the text rotation as a boxed Double payload, stored by AbstractDataEvent.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.font;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;

public class TextRotationChangedEvent extends AbstractDataEvent<Double> {

    public TextRotationChangedEvent(final Double rotation) {
        super(rotation);
    }

}
