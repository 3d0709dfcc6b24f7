/*
 * Event carrying the new italic flag as a Boolean payload in the AbstractDataEvent base.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.font;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;

public class FontItalicChangedEvent extends AbstractDataEvent<Boolean> {

    public FontItalicChangedEvent(final Boolean italic) {
        super(italic);
    }

}
