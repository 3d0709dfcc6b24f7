/*
 * Event carrying the stroke flag as a Boolean payload, handed unchanged to AbstractDataEvent.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.font;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;

public class FontStrokeEventChanged extends AbstractDataEvent<Boolean> {

    public FontStrokeEventChanged(final Boolean stroke) {
        super(stroke);
    }

}
