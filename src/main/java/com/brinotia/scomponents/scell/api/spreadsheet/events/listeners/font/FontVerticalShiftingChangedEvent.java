/*
 * Event whose payload is the font's VerticalShifting value, passed as-is to the AbstractDataEvent
 * base from which listeners read it.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.font;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.VerticalShifting;

public class FontVerticalShiftingChangedEvent extends AbstractDataEvent<VerticalShifting> {

    public FontVerticalShiftingChangedEvent(final VerticalShifting verticalShifting) {
        super(verticalShifting);
    }

}
