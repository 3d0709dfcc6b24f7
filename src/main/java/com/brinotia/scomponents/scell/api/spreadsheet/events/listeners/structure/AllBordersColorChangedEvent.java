/*
 * Event whose payload is the colour applied to all borders, passed unchanged to the
 * AbstractDataEvent base for listeners.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;

public class AllBordersColorChangedEvent extends AbstractDataEvent<IColor> {

    public AllBordersColorChangedEvent(final IColor borderColor) {
        super(borderColor);
    }

}
