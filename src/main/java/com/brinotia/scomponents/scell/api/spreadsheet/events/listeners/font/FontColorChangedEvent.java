/*
 * Event whose payload is the new font colour, passed unchanged to the AbstractDataEvent base for
 * listeners.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.font;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;

public class FontColorChangedEvent extends AbstractDataEvent<IColor> {

    public FontColorChangedEvent(final IColor color) {
        super(color);
    }

}
