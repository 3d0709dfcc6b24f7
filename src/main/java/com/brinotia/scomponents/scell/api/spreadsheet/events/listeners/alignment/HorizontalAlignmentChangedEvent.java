/*
 * Event carrying the new horizontal alignment as its data payload; the value passes unchanged to
 * the AbstractDataEvent base, where listeners read it.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.alignment;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.HorizontalAlignment;

public class HorizontalAlignmentChangedEvent extends AbstractDataEvent<HorizontalAlignment> {

    public HorizontalAlignmentChangedEvent(final HorizontalAlignment horizontalAlignment) {
        super(horizontalAlignment);
    }

}
