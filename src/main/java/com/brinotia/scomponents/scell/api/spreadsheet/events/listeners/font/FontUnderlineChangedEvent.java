/*
 * Event carrying the single-underline flag as a Boolean payload, handed unchanged to
 * AbstractDataEvent.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.font;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;

public class FontUnderlineChangedEvent extends AbstractDataEvent<Boolean> {

    public FontUnderlineChangedEvent(final Boolean underline) {
        super(underline);
    }

}
