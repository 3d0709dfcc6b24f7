/*
 * Event whose payload is a VerticalAlignment, handed as-is to the AbstractDataEvent base where
 * listeners read it.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.alignment;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.VerticalAlignment;

public class VerticalAlignmentChangedEvent extends AbstractDataEvent<VerticalAlignment> {

    public VerticalAlignmentChangedEvent(final VerticalAlignment verticalAlignment) {
        super(verticalAlignment);
    }

}
