/*
 * Event carrying the double-underline flag as a boxed Boolean, stored by the AbstractDataEvent
 * base.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.font;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;

public class FontDoubleUnderlineChangedEvent extends AbstractDataEvent<Boolean> {

    public FontDoubleUnderlineChangedEvent(final Boolean doubleUnderline) {
        super(doubleUnderline);
    }

}
