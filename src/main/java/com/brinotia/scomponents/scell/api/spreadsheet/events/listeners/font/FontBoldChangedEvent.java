/*
 * Event carrying the new bold flag as a Boolean payload for the AbstractDataEvent base.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.font;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;

public class FontBoldChangedEvent extends AbstractDataEvent<Boolean> {

    public FontBoldChangedEvent(final Boolean bold) {
        super(bold);
    }

}
