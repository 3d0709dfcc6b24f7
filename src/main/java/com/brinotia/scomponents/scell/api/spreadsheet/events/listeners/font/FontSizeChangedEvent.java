/*
 * Event carrying the font size as a String rather than a number, stored by the base class.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.font;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;

public class FontSizeChangedEvent extends AbstractDataEvent<String> {

    public FontSizeChangedEvent(final String updatedFontSize) {
        super(updatedFontSize);
    }

}
