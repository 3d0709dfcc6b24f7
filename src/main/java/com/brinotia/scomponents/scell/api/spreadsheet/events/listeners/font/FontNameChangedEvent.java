/*
 * Event carrying the new font name as a String payload, stored by its base class.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.font;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;

public class FontNameChangedEvent extends AbstractDataEvent<String> {

    public FontNameChangedEvent(final String fontName) {
        super(fontName);
    }

}
